/*
 * Declares the controller-side MDB operations as static JNI methods backed by the talvator native
 * library, together with the return codes those calls report. FTMdbMasterImpl calls these methods
 * directly when its device string is "SYSMODEL_M200", and otherwise calls the same-named methods
 * of com.renvibex.talvator.VmcDev. Every method returns an int. Setup and vend calls take
 * primitives that FTMdbMasterImpl has already narrowed, while the expansion, FTL and bill calls
 * mostly take raw byte arrays.
 */
package com.talvator;

public class VmcDev {

    static {
        // Runs on first use of a native method. The RET_* fields are compile-time constants, so
        // reading them alone does not initialise the class or load the library.
        System.loadLibrary("talvator");
    }

    /**
     * 返回值定义含义
     * */
    // 函数执行成功
    public static final int RET_SUC                 = 0;
    // 函数执行失败
    public static final int RET_FAIL                = -100;
    // 校验和错误
    public static final int RET_ERR_CHECKSUM        = -102;
    // 参数错误
    public static final int RET_ERR_PARAM           = -103;
    // 响应超时
    public static final int RET_ERR_TIMEOUT         = -104;
    // 通道句柄错误
    public static final int RET_ERR_HANDLE          = -105;

    /**
     * Success is RET_SUC (0), and every listed failure code is negative. FTMdbMasterImpl hands
     * these values back to its callers unchanged.
     */
    public static native int VmcDevOpen();

    public static native int VmcDevClear();

    public static native int VmcDevClose();

    public static native int VmcNoData(byte commandCheckFlag);

    /**
     * Sends an arbitrary command byte with its data array; FTMdbMasterImpl forwards both without
     * checking them.
     */
    public static native int VmcSendCmd(byte commandByte, byte[] commandData);

    public static native int VmcRecvData(byte[] recvDataBuf);

    public static native int VmcCldReset();

    public static native int VmcCldSetupCfg(byte featureLevel, byte displayColumns, byte displayRows, byte displayInfo);

    /**
     * Prices arrive as ints and the currency code as a short. FTMdbMasterImpl produces them by
     * parsing strings and narrowing, so an out-of-range currency string reaches this method
     * already cut to 16 bits.
     */
    public static native int VmcCldSetupPrice(byte isExpCurrencyMode, int maxPrice, int minPrice, short currencyCode);

    public static native int VmcCldPoll();

    public static native int VmcCldVendReq(byte isExpCurrencyMode, int itemPrice, int itemNumber);

    public static native int VmcCldVendCancel();

    public static native int VmcCldVendSuc(int itemNumber);

    public static native int VmcCldVendFail();

    public static native int VmcCldSessionComplete();

    public static native int VmcCldCashSale(byte isExpCurrencyMode, int itemPrice, int itemNumber, short currencyCode);

    public static native int VmcCldNegVendReq(byte isExpCurrencyMode, int itemPrice, int itemNumber);

    public static native int VmcCldReaderDisable();

    public static native int VmcCldReaderEnable();

    public static native int VmcCldReaderCancel();

    public static native int VmcCldDataEntry(byte[] dataEntryRsp);

    public static native int VmcCldRevalueReq(byte isExpCurrencyMode, int itemAmount);

    public static native int VmcCldRevalueLimit();

    public static native int VmcCldExpReqId(String manufacturerCode, String serialNumber, String modelNumber, byte[] softwareVersion);

    public static native int VmcCldExpWriteTime(byte[] timeData);

    public static native int VmcCldExpEnableOptions(byte[] optionTransferToCashless);

    /**
     * The FTL calls take the whole request as one byte array whose layout the caller builds.
     */
    public static native int VmcCldFtlReq2Rcv(byte[] requestToReceive);

    public static native int VmcCldFtlSendBlock(byte[] sendData);

    public static native int VmcCldFtlRetry(byte[] retryDenyCode);

    public static native int VmcCldFtlOk2Send(byte[] mode);

    public static native int VmcCldReq2Send(byte[] requestToSend);

    public static native int VmcCldExpDiagnostice(byte[] status);

    public static native int VmcBillReset();

    public static native int VmcBillSetup();

    public static native int VmcBillSecurity(byte[] securityLevelData);

    public static native int VmcBillPoll();

    /**
     * Bill-type setup takes two separate arrays, one for accepted bills and one for escrow, passed
     * in that order.
     */
    public static native int VmcBillType(byte[] billEnable, byte[] escrowEnable);

    public static native int VmcBillEscrow(byte escrowStatus);

    public static native int VmcBillStacker();

    public static native int VmcBillExpIdWithoutOption();

    public static native int VmcBillExpFeatureEnable(byte[] featureToBeEnabled);

    public static native int VmcBillExpIdWithOption();

    public static native int VmcBillExpRecySetup();

    public static native int VmcBillExpRecyEnable(byte[] billTypeTube);

    public static native int VmcBillExpDispenseStatus();

    public static native int VmcBillExpDispenseBill(byte[] dispenseRsp);

    public static native int VmcBillExpDispenseValue(byte[] amount);

    public static native int VmcBillExpPayoutStatus();

    public static native int VmcBillExpPayoutValuePoll();

    public static native int VmcBillExpPayoutCancel();
}
