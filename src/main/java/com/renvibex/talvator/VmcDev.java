/*
 * Static JNI bindings for the vending-machine-controller side of MDB. Methods open, clear and
 * close the link, send commands to a cashless reader (VmcCld methods) and to a bill validator
 * (VmcBill methods), and read back response data. The RET constants name int status codes, with
 * zero for success and negative values for failure kinds.
 */
package com.renvibex.talvator;

public class VmcDev {

    static {
        System.loadLibrary("mdbdevice");
    }

    /**
     * Success is zero. Each failure code below is a distinct negative number starting at -100.
     */
    public static final int RET_SUC = 0;
    public static final int RET_FAIL = -100;
    public static final int RET_ERR_CHECKSUM = -102;
    public static final int RET_ERR_PARAM = -103;
    public static final int RET_ERR_TIMEOUT = -104;
    public static final int RET_ERR_HANDLE = -105;

    public static native int VmcDevOpen();

    public static native int VmcDevClear();

    public static native int VmcDevClose();

    /**
     * These three generic calls take a command type byte, a caller-supplied byte array, or both,
     * instead of per-command fields.
     */
    public static native int VmcNoData(byte cmdType);

    public static native int VmcSendCmd(byte cmdType, byte[] revData);

    public static native int VmcRecvData(byte[] revData);

    public static native int VmcCldReset();

    public static native int VmcCldSetupCfg(byte featureLevel, byte displayColumns, byte displayRows, byte displayInfo);

    /**
     * The mode flag is a byte, the prices are ints and the currency code is a short. SetupPriceVmc
     * holds the prices and code as Strings, so they need converting before this call.
     */
    public static native int VmcCldSetupPrice(byte isExpCurrencyMode, int maxPrice, int minPrice, short currencyCode);

    public static native int VmcCldPoll();

    /**
     * VendReq, CashSale and NegVendReq share the vmcVer, price and item-number arguments; CashSale
     * adds a short currency code.
     */
    public static native int VmcCldVendReq(byte vmcVer, int price, int itemNum);

    public static native int VmcCldVendCancel();

    public static native int VmcCldVendSuc(int itemNum);

    public static native int VmcCldVendFail();

    public static native int VmcCldSessionComplete();

    public static native int VmcCldCashSale(byte vmcVer, int price, int itemNum, short currCode);

    public static native int VmcCldNegVendReq(byte vmcVer, int price, int itemNum);

    public static native int VmcCldReaderDisable();

    public static native int VmcCldReaderEnable();

    public static native int VmcCldReaderCancel();

    public static native int VmcCldDataEntry(byte[] dataResp);

    /**
     * Takes the mode flag as a byte, while RevalueReq holds it as an int, so a byte cast keeps
     * only its low 8 bits.
     */
    public static native int VmcCldRevalueReq(byte isExpCurrencyMode, int amount);

    public static native int VmcCldRevalueLimit();

    /**
     * Takes the same three text fields as CashlessDev.CldPeripheralId, but no level or software
     * version, with optional data as bytes.
     */
    public static native int VmcCldExpReqId(String manCode, String serialNum, String modelNum, byte[] optional);

    public static native int VmcCldExpWriteTime(byte[] timeData);

    public static native int VmcCldExpEnableOptions(byte[] optionData);

    /**
     * The file-transfer and diagnostic calls take pre-packed byte arrays, unlike their
     * field-by-field Cld counterparts in CashlessDev. FtlReq, FtlRetry and FtlSendBlock hold those
     * fields as ints and a String instead.
     */
    public static native int VmcCldFtlReq2Rcv(byte[] req2Rcv);

    public static native int VmcCldFtlSendBlock(byte[] sendBlock);

    public static native int VmcCldFtlRetry(byte[] retry);

    public static native int VmcCldFtlOk2Send(byte[] ok2Send);

    public static native int VmcCldReq2Send(byte[] req2Send);

    public static native int VmcCldExpDiagnostice(byte[] optionData);


    /**
     * Bill validator commands start here. Most take no arguments, and the rest take byte arrays,
     * except the escrow call.
     */
    public static native int VmcBillReset();

    public static native int VmcBillSetup();

    public static native int VmcBillSecurity(byte[] security);

    public static native int VmcBillPoll();

    public static native int VmcBillType(byte[] billEnable, byte[] escrowEnable);

    /**
     * The only bill call with a scalar argument: a single byte flag.
     */
    public static native int VmcBillEscrow(byte yesno);

    public static native int VmcBillStacker();

    public static native int VmcBillExpIdWithoutOption();

    public static native int VmcBillExpFeatureEnable(byte[] featureEnable);

    public static native int VmcBillExpIdWithOption();

    public static native int VmcBillExpRecySetup();

    public static native int VmcBillExpRecyEnable(byte[] recyEnable);

    public static native int VmcBillExpDispenseStatus();

    public static native int VmcBillExpDispenseBill(byte[] dispenseData);

    public static native int VmcBillExpDispenseValue(byte[] dispenseData);

    public static native int VmcBillExpPayoutStatus();

    public static native int VmcBillExpPayoutValuePoll();

    public static native int VmcBillExpPayoutCancel();

    /**
     * Takes only the model bytes, with no size argument, unlike the device and CashlessDev
     * versions.
     */
    public static native short SetSysmodel(byte[] sysModel);
}
