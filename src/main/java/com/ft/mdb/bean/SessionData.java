/*
 * Mutable holder for the values that start a payment session. It matches
 * CashlessDev.CldSessionBegin except for that call's short options argument, which has no field
 * here.
 */
package com.ft.mdb.bean;

public class SessionData {

    private int level;
    private int fundAvai;
    private int payMediaId;
    /**
     * Level and payment type are ints here but bytes in CldSessionBegin, while funds and media ID
     * stay ints there.
     */
    private int payType;
    private String payData;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFundAvai() {
        return fundAvai;
    }

    public void setFundAvai(int fundAvai) {
        this.fundAvai = fundAvai;
    }

    public int getPayMediaId() {
        return payMediaId;
    }

    public void setPayMediaId(int payMediaId) {
        this.payMediaId = payMediaId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
