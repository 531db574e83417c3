/*
 * Mutable holder for the reader configuration values that CashlessDev.CldReaderConfigData sends:
 * feature level, country code, scale factor, decimal places, maximum response time and options.
 */
package com.ft.mdb.bean;

public class ReaderConfig {

    private int level;
    /**
     * A String here but a byte[] in CldReaderConfigData.
     */
    private String countryCode;
    /**
     * The five int fields are bytes in CldReaderConfigData, so only the low 8 bits of each survive
     * a byte cast; for example, 300 becomes 44.
     */
    private int scaleFactor;
    private int decimalPlaces;
    private int maxRespTime;
    private int options;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(int scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getMaxRespTime() {
        return maxRespTime;
    }

    public void setMaxRespTime(int maxRespTime) {
        this.maxRespTime = maxRespTime;
    }

    public int getOptions() {
        return options;
    }

    public void setOptions(int options) {
        this.options = options;
    }
}
