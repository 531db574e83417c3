/*
 * Mutable holder for the price-range setup sent through VmcDev.VmcCldSetupPrice, together with its
 * currency-mode flag.
 */
package com.ft.mdb.bean;

public class SetupPriceVmc {

    /**
     * Prices and the currency code are Strings here, but VmcCldSetupPrice takes int prices and a
     * short currency code, so they cannot be passed as they stand.
     */
    private String maxPrice;
    private String minPrice;
    private String currencyCode;
    private int isExpCurrencyMode; // 是否启用货币模式

    public String getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public int getIsExpCurrencyMode() {
        return isExpCurrencyMode;
    }

    public void setIsExpCurrencyMode(int isExpCurrencyMode) {
        this.isExpCurrencyMode = isExpCurrencyMode;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
