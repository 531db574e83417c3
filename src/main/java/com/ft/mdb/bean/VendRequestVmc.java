package com.ft.mdb.bean;

/**
 * Holder for a vend request, cash sale or negative vend; price, item number and currency are
 * kept as strings and parsed by FTMdbMasterImpl before the native call.
 */
public class VendRequestVmc {

    private int isExpCurrencyMode; // 是否启用货币模式
    /**
     * Must parse as a whole decimal number. "150" goes out as 00000096, while "1.50" throws
     * NumberFormatException before any frame is sent.
     */
    private String itemPrice;
    private String itemNumber;
    /**
     * Read as decimal and sent as two bytes, so "1840" becomes 0730.
     */
    private String currency;

    public int getIsExpCurrencyMode() {
        return isExpCurrencyMode;
    }

    public void setIsExpCurrencyMode(int isExpCurrencyMode) {
        this.isExpCurrencyMode = isExpCurrencyMode;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
