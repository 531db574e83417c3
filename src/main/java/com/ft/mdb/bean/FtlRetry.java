/*
 * Mutable holder pairing a destination address with a retry delay, the two values
 * CashlessDev.CldFtlRetry takes as bytes.
 */
package com.ft.mdb.bean;

public class FtlRetry {

    private int destAddr;
    private int retryDelay;

    public int getDestAddr() {
        return destAddr;
    }

    public void setDestAddr(int destAddr) {
        this.destAddr = destAddr;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }
}
