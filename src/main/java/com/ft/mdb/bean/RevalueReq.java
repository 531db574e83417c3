/*
 * Mutable holder for a revalue request. Its two ints line up with the isExpCurrencyMode byte and
 * the amount int of VmcDev.VmcCldRevalueReq.
 */
package com.ft.mdb.bean;

public class RevalueReq {

    private int isExpCurrencyMode; // 是否启用货币模式
    private int amount; // 要充值的金额

    public int getIsExpCurrencyMode() {
        return isExpCurrencyMode;
    }

    public void setIsExpCurrencyMode(int isExpCurrencyMode) {
        this.isExpCurrencyMode = isExpCurrencyMode;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
