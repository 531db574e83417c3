/*
 * Mutable holder for one file-transfer block: destination address, block sequence number and
 * payload.
 */
package com.ft.mdb.bean;

public class FtlSendBlock {

    private int destAddr;
    private int blockSeqNo;
    /**
     * The payload is kept as a String, whereas CldFtlSendBlock takes the block data as a byte[].
     */
    private String data;

    public int getDestAddr() {
        return destAddr;
    }

    public void setDestAddr(int destAddr) {
        this.destAddr = destAddr;
    }

    public int getBlockSeqNo() {
        return blockSeqNo;
    }

    public void setBlockSeqNo(int blockSeqNo) {
        this.blockSeqNo = blockSeqNo;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
