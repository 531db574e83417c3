/*
 * Loads the same native library as VmcDev and declares the peripheral-side operations that FtMdb
 * lists. Here they are flattened into primitive, String and array parameters instead of beans.
 * MdbCashlessProcess returns a short, and SetSysmodel takes only the array, with no length or
 * descriptor.
 */
package com.talvator;

/**
 * Static JNI bindings to the native "talvator" library, covering the cashless-peripheral
 * side of MDB plus raw bus access. Each method is a direct native call with no Java-side checks.
 */
public class CashlessDev {

    static {
        // Runs once, at class initialisation. If the library is missing, System.loadLibrary throws
        // UnsatisfiedLinkError and the class cannot be used. A later load of the same name by
        // VmcDev in the same class loader is ignored.
        System.loadLibrary("talvator");
    }

    public static native short MdbCashlessProcess(byte[] no_of_upperdata);

    public static native int CldNoData(byte upperData);

    public static native int CldJustReset();

    /**
     * Reader configuration arrives as separate bytes plus one array, so a caller holding a
     * ReaderConfig bean must split it into these arguments.
     */
    public static native int CldReaderConfigData(byte featurelevel, byte[] data, byte scaleFactor, byte decimalPlaces, byte maxResponseTime, byte miscOptions);

    public static native int CldDisplayRequest(String fddata, int time);

    /**
     * Session start takes the level, funds, media id, pay type and options as separate primitives,
     * in this order, rather than a SessionData object.
     */
    public static native int CldSessionBegin(byte level, int fundAvai, int payMediaID, byte payType, short options);

    public static native int CldSessionCancelReq();

    public static native int CldVendApproved(int vendAmount);

    public static native int CldVendDenied();

    public static native int CldSessionEnd();

    public static native int CldCancelled();

    public static native int CldPeripheralId(byte FeatureLevel, String ManufacturerCode, String SerialNumber, String modelNumber, byte[] SoftwareVersion, byte[] OptionalFeatures);

    public static native int CldMalfunction(byte ErrorCode);

    public static native int CldComOutOfSequence(byte data, byte expectedCommand);

    public static native int CldRevalueApproved();

    public static native int CldRevalueDenied();

    public static native int CldRevalueLimitAmt(int revalueLimitAmount);

    public static native int CldReqUpdateTime();

    public static native int CldDataEntry(byte type);

    public static native int CldDataEntryCancel();

    public static native int CldFtlReq2Rcv(byte destAddr, byte fileId, byte maxBlk, byte ctrl);

    public static native int CldFtlRetry(byte destAddr, byte retryDelay);

    public static native int CldFtlSendBlock(byte destAddr, byte blkSeqNum, byte[] blkData);

    public static native int CldFtlOk2Send(byte destAddr);

    public static native int CldFtlReq2Send(byte destAddr, byte fileId, byte maxBlk, byte ctrl);

    public static native int MdbOpen();

    public static native int MdbClose();

    public static native int mdbClear();

    public static native int MdbSend(byte[] data);

    public static native int MdbRecv(byte byMdbPatchLength, byte[] data, int priority);

    public static native short SetSysmodel(byte[] sysModel);
}
