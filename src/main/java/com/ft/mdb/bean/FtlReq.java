/*
 * Mutable holder for a file-transfer request's destination address, file ID, block limit and
 * control value. All four are ints, while the matching CashlessDev native calls take them as
 * bytes, so a byte cast keeps only the low 8 bits of each.
 */
package com.ft.mdb.bean;

public class FtlReq {

    private int destAddr;
    private int fileID;
    private int maxBlock;
    private int control;

    public int getDestAddr() {
        return destAddr;
    }

    public void setDestAddr(int destAddr) {
        this.destAddr = destAddr;
    }

    public int getFileID() {
        return fileID;
    }

    public void setFileID(int fileID) {
        this.fileID = fileID;
    }

    public int getMaxBlock() {
        return maxBlock;
    }

    public void setMaxBlock(int maxBlock) {
        this.maxBlock = maxBlock;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }
}
