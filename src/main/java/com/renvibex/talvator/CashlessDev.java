/*
 * Static JNI bindings for the cashless-peripheral side of MDB. MdbCashlessProcess takes a received
 * byte array, the Cld-prefixed methods take the fields of each peripheral response (session begin,
 * vend approved, revalue, file-transfer steps and more), and the Mdb-prefixed methods open, clear,
 * send, receive and close the link.
 */
package com.renvibex.talvator;

public class CashlessDev {

    static {
        // This is the same library name the other binding classes load. The JVM ignores repeat
        // loads of an already loaded library name, so loading it here only ensures it is present.
        System.loadLibrary("mdbdevice");
    }

    public static native short MdbCashlessProcess(byte[] rev);

    public static native int CldNoData(byte cmdType);

    public static native int CldJustReset();

    /**
     * Every argument but the country code is a byte, so values from 128 to 255 must be cast and
     * arrive as negative numbers with the same bit pattern.
     */
    public static native int CldReaderConfigData(byte level, byte[] countryCode, byte scaleFactor, byte decimalPlaces, byte maxRespTime, byte options);

    public static native int CldDisplayRequest(String msg, int size);

    /**
     * Mixes widths: level and payment type are bytes, funds and media ID are ints, and options is
     * a short.
     */
    public static native int CldSessionBegin(byte level, int fundAvai, int payMediaID,  byte payType,short options);

    public static native int CldSessionCancelReq();

    public static native int CldVendApproved(int amount);

    public static native int CldVendDenied();

    public static native int CldSessionEnd();

    public static native int CldCancelled();

    /**
     * The three text fields go as String, while the software version and optional data go as byte
     * arrays.
     */
    public static native int CldPeripheralId(byte vmcLevel, String manCode, String serialNum, String modelNum, byte[] softVer,byte[] optional);

    public static native int CldMalfunction(byte errorCode);

    public static native int CldComOutOfSequence(byte expectedCmd, byte receivedCmd);

    public static native int CldRevalueApproved();

    public static native int CldRevalueDenied();

    public static native int CldRevalueLimitAmt(int amount);

    public static native int CldReqUpdateTime();

    public static native int CldDataEntry(byte status);

    public static native int CldDataEntryCancel();

    /**
     * Req2Rcv and Req2Send take the same four byte fields in the same order, differing only in the
     * native function called.
     */
    public static native int CldFtlReq2Rcv(byte destAddr, byte fileId, byte maxBlk, byte ctrl);

    public static native int CldFtlRetry(byte destAddr, byte retryDelay);

    public static native int CldFtlSendBlock(byte destAddr, byte blkSeqNum, byte[] blkData);

    public static native int CldFtlOk2Send(byte destAddr);

    public static native int CldFtlReq2Send(byte destAddr, byte fileId, byte maxBlk, byte ctrl);

    public static native int MdbOpen();

    public static native int MdbClose();

    public static native int mdbClear();

    public static native int MdbSend(byte[]buff);

    /**
     * Takes an end byte alongside the buffer and a length, unlike MdbSend, which takes only the
     * buffer.
     */
    public static native int MdbRecv(byte endByte, byte[] rev,int len);

    /**
     * Same signature as device.SetSysmodel, whereas the VmcDev version takes no size argument.
     */
    public static native short SetSysmodel(byte[] sysModel, int size);

}
