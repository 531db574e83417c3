/*
 * Mutable holder for a peripheral identification: a VMC level plus manufacturer code, serial
 * number, model number, software version and optional data, in the same order as the parameters of
 * CashlessDev.CldPeripheralId.
 */
package com.ft.mdb.bean;

public class PeripheralID {

    /**
     * An int here but a byte in CldPeripheralId, so a byte cast keeps only its low 8 bits.
     */
    private int vmcLevel;
    private String manCode;
    private String serialNum;
    private String modelNum;
    /**
     * Held as a String, but CldPeripheralId takes the software version and optional data as
     * byte[], while the other three text fields go to it as String.
     */
    private String softVer;
    private String optional;

    public int getVmcLevel() {
        return vmcLevel;
    }

    public void setVmcLevel(int vmcLevel) {
        this.vmcLevel = vmcLevel;
    }

    public String getManCode() {
        return manCode;
    }

    public void setManCode(String manCode) {
        this.manCode = manCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getSoftVer() {
        return softVer;
    }

    public void setSoftVer(String softVer) {
        this.softVer = softVer;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }
}
