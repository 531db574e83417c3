/*
 * Adapts the FtMdbMaster calls to static native entry points. getInstance fixes the device string
 * once, and each method then compares it with "SYSMODEL_M200" and forwards, returning the
 * backend's int result unchanged. Methods that take beans unpack them first: they narrow numbers
 * with casts and parse string fields with Integer.parseInt, so bad input fails before any native
 * call is made. On the non-M200 side, open, clear, close and SetSysmodel go through
 * com.renvibex.device, and every other call goes through com.renvibex.talvator.VmcDev. VmcDevOpen
 * is the only method that makes two backend calls.
 */
package com.ft.mdb;

import com.talvator.VmcDev;
import com.ft.mdb.bean.RevalueReq;
import com.ft.mdb.bean.SetupConfigDataVmc;
import com.ft.mdb.bean.SetupPriceVmc;
import com.ft.mdb.bean.VendRequestVmc;
import com.renvibex.device;

/**
 * Singleton that sends every VMC call to one of two native backends. The device string chosen at
 * first construction decides the backend: "SYSMODEL_M200" uses com.talvator.VmcDev, and any
 * other value uses the com.renvibex classes.
 */
public class FTMdbMasterImpl implements FtMdbMaster {

    /**
     * Holds the one shared instance. It is volatile so that a thread which sees it non-null in the
     * unlocked first check of getInstance also sees a fully constructed object.
     */
    private static volatile FTMdbMasterImpl instance = null;
    /**
     * This is the backend selector, and every method calls equals on it. A null passed to the
     * first getInstance therefore makes each later method throw NullPointerException on either
     * path.
     */
    private final String devices;

    private FTMdbMasterImpl(String device) {
        devices = device;
    }


    /**
     * Uses double-checked lazy creation. The unlocked test skips the lock once the instance
     * exists, and the test inside the lock stops two racing first callers from both constructing
     * one.
     */
    public static FTMdbMasterImpl getInstance(String device) {
        if (instance == null) {
            // Locks on the FtMdb interface's Class object rather than on this class, so any other
            // code synchronizing on FtMdb.class contends for the same lock.
            synchronized (FtMdb.class) {
                if (instance == null) {
                    instance = new FTMdbMasterImpl(device);
                }
            }
        }
        // Only the first call's device argument takes effect. After getInstance("SYSMODEL_M200"),
        // a later getInstance("X") returns the same object and still uses the M200 backend.
        return instance;
    }

    @Override
    public int VmcDevOpen() {
        // The string test runs on every call, but devices is final and the instance never changes.
        // Every call in a process therefore takes the same branch.
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcDevOpen();
        } else {
            // The renvibex path opens the device and then selects interface 0x03 before returning.
            // The value returned is the one from open, not the one from selectInterface.
            int fd = device.open();
            device.selectInterface(0x03);
            return fd;
        }
    }

    @Override
    public int VmcDevClear() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcDevClear();
        } else {
            // Clear and close on this side go through com.renvibex.device, the same class used by
            // open, not through com.renvibex.talvator.VmcDev.
            return device.mdbClear();
        }
    }

    @Override
    public int VmcDevClose() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcDevClose();
        } else {
            return device.close();
        }
    }

    @Override
    public int VmcNoData(byte rsp) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcNoData(rsp);
        } else {
            // The name is fully qualified because the simple name VmcDev is already taken by the
            // com.talvator import. Both classes expose the same static method names.
            return com.renvibex.talvator.VmcDev.VmcNoData(rsp);
        }
    }

    @Override
    public int VmcSendCmd(byte rsp, byte[] bytes) {
        if (devices.equals("SYSMODEL_M200")) {
            // The command byte and data array are passed on as given, with no length or null
            // checks in Java.
            return VmcDev.VmcSendCmd(rsp, bytes);
        } else {
            return com.renvibex.talvator.VmcDev.VmcSendCmd(rsp, bytes);
        }
    }

    @Override
    public int VmcRecvData(byte[] b) {
        if (devices.equals("SYSMODEL_M200")) {
            // The buffer is handed to the native call as is, and the result comes back unchanged.
            // On the M200 backend, the codes VmcDev lists are 0 for success and negative for
            // failure.
            return VmcDev.VmcRecvData(b);
        } else {
            return com.renvibex.talvator.VmcDev.VmcRecvData(b);
        }
    }

    @Override
    public int VmcCldReset() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldReset();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldReset();
        }
    }

    @Override
    public int VmcCldSetupCfg(SetupConfigDataVmc setupConfigData) {
        // Each cast keeps only the low 8 bits, so values above 127 wrap. For example, a level of
        // 200 becomes (byte) -56, which has the same bit pattern 0xC8 that the native side
        // receives.
        byte level = (byte) setupConfigData.getLevel();
        byte columns = (byte) setupConfigData.getColumns();
        byte rows = (byte) setupConfigData.getRows();
        byte info = (byte) setupConfigData.getInfo();

        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldSetupCfg(level, columns, rows, info);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldSetupCfg(level, columns, rows, info);
        }
    }

    @Override
    public int VmcCldSetupPrice(SetupPriceVmc setupPriceVmc) {
        // All fields are read and parsed before the backend test. A null or non-numeric price
        // therefore throws NumberFormatException on either backend, and nothing is sent.
        byte isExpCurrencyMode = (byte) setupPriceVmc.getIsExpCurrencyMode();
        String maxPrice = setupPriceVmc.getMaxPrice();
        String minPrice = setupPriceVmc.getMinPrice();
        String currencyCode = setupPriceVmc.getCurrencyCode();
        if (devices.equals("SYSMODEL_M200")) {
            // The currency code is parsed as an int and then narrowed to short, which keeps its
            // low 16 bits. For example, "1978" stays 1978, while "70000" becomes 4464 (70000 -
            // 65536).
            return VmcDev.VmcCldSetupPrice(isExpCurrencyMode, Integer.parseInt(maxPrice), Integer.parseInt(minPrice), (short) Integer.parseInt(currencyCode));
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldSetupPrice(isExpCurrencyMode, Integer.parseInt(maxPrice), Integer.parseInt(minPrice), (short) Integer.parseInt(currencyCode));
        }
    }

    @Override
    public int VmcCldPoll() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldPoll();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldPoll();
        }
    }

    @Override
    public int VmcCldVendReq(VendRequestVmc vendRequestVmc) {
        byte isExpCurrencyMode = (byte) vendRequestVmc.getIsExpCurrencyMode();
        // Price and item number arrive as strings and are parsed here. "150" becomes 150, while
        // "1.50" or an empty string throws NumberFormatException before any native call.
        int price = Integer.parseInt(vendRequestVmc.getItemPrice());
        int number = Integer.parseInt(vendRequestVmc.getItemNumber());
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldVendReq(isExpCurrencyMode, price, number);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldVendReq(isExpCurrencyMode, price, number);
        }
    }

    @Override
    public int VmcCldVendCancel() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldVendCancel();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldVendCancel();
        }
    }

    @Override
    public int VmcCldVendSuc(int itemNumber) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldVendSuc(itemNumber);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldVendSuc(itemNumber);
        }
    }

    @Override
    public int VmcCldVendFail() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldVendFail();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldVendFail();
        }
    }

    @Override
    public int VmcCldSessionComplete() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldSessionComplete();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldSessionComplete();
        }
    }

    @Override
    public int VmcCldCashSale(VendRequestVmc vendRequestVmc) {
        // Unpacks the same fields as VmcCldVendReq, plus the currency string, which is parsed and
        // narrowed to short as in VmcCldSetupPrice.
        byte isExpCurrencyMode = (byte) vendRequestVmc.getIsExpCurrencyMode();
        int price = Integer.parseInt(vendRequestVmc.getItemPrice());
        int number = Integer.parseInt(vendRequestVmc.getItemNumber());
        short currency = (short) Integer.parseInt(vendRequestVmc.getCurrency());
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldCashSale(isExpCurrencyMode, price, number, currency);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldCashSale(isExpCurrencyMode, price, number, currency);
        }
    }

    @Override
    public int VmcCldNegVendReq(VendRequestVmc vendRequestVmc) {
        // Unpacked exactly as in VmcCldVendReq; only the native entry point differs.
        byte isExpCurrencyMode = (byte) vendRequestVmc.getIsExpCurrencyMode();
        int price = Integer.parseInt(vendRequestVmc.getItemPrice());
        int number = Integer.parseInt(vendRequestVmc.getItemNumber());
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldNegVendReq(isExpCurrencyMode, price, number);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldNegVendReq(isExpCurrencyMode, price, number);
        }
    }

    @Override
    public int VmcCldReaderDisable() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldReaderDisable();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldReaderDisable();
        }
    }

    @Override
    public int VmcCldReaderEnable() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldReaderEnable();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldReaderEnable();
        }
    }

    @Override
    public int VmcCldReaderCancel() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldReaderCancel();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldReaderCancel();
        }
    }

    @Override
    public int VmcCldDataEntry(byte[] dataEntryRsp) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldDataEntry(dataEntryRsp);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldDataEntry(dataEntryRsp);
        }
    }

    @Override
    public int VmcCldRevalueReq(RevalueReq revalueReq) {
        // Unlike the vend methods, the amount is already a number and needs no parsing. Only the
        // currency-mode flag is narrowed to a byte.
        int amount = revalueReq.getAmount();
        byte isExpCurrencyMode = (byte) revalueReq.getIsExpCurrencyMode();
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldRevalueReq(isExpCurrencyMode, amount);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldRevalueReq(isExpCurrencyMode, amount);
        }
    }

    @Override
    public int VmcCldRevalueLimit() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldRevalueLimit();
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldRevalueLimit();
        }
    }

    @Override
    public int VmcCldExpReqId(String manufacturerCode, String SerialNum, String modelNum, byte[] softwareVersion) {
        if (devices.equals("SYSMODEL_M200")) {
            // The three strings and the version bytes are forwarded unchanged; no length or format
            // is enforced in Java.
            return VmcDev.VmcCldExpReqId(manufacturerCode, SerialNum, modelNum, softwareVersion);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldExpReqId(manufacturerCode, SerialNum, modelNum, softwareVersion);
        }
    }

    @Override
    public int VmcCldExpWriteTime(byte[] timeBuf) {
        if (devices.equals("SYSMODEL_M200")) {
            // The time buffer is forwarded as is, so its byte layout is set entirely by the
            // caller.
            return VmcDev.VmcCldExpWriteTime(timeBuf);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldExpWriteTime(timeBuf);
        }
    }

    @Override
    public int VmcCldExpEnableOptions(byte[] feature) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldExpEnableOptions(feature);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldExpEnableOptions(feature);
        }
    }

    @Override
    public int VmcCldFtlReq2Rcv(byte[] param) {
        // The FTL calls take one raw byte array as their whole payload. Building it in the layout
        // the native side expects is up to the caller.
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldFtlReq2Rcv(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldFtlReq2Rcv(param);
        }
    }

    @Override
    public int VmcCldFtlSendBlock(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldFtlSendBlock(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldFtlSendBlock(param);
        }
    }

    @Override
    public int VmcCldFtlRetry(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldFtlRetry(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldFtlRetry(param);
        }
    }

    @Override
    public int VmcCldFtlOk2Send(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldFtlOk2Send(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldFtlOk2Send(param);
        }
    }

    @Override
    public int VmcCldReq2Send(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldReq2Send(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldReq2Send(param);
        }
    }

    @Override
    public int VmcCldExpDiagnostice(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcCldExpDiagnostice(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcCldExpDiagnostice(param);
        }
    }

    @Override
    public int VmcBillReset() {
        // The bill-validator calls follow the same pattern as the cashless ones: nothing is
        // converted, and each forwards straight to the matching static method.
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillReset();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillReset();
        }
    }

    @Override
    public int VmcBillSetup() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillSetup();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillSetup();
        }
    }

    @Override
    public int VmcBillSecurity(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillSecurity(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillSecurity(param);
        }
    }

    @Override
    public int VmcBillPoll() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillPoll();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillPoll();
        }
    }

    @Override
    public int VmcBillType(byte[] billEnable, byte[] escrowEnable) {
        if (devices.equals("SYSMODEL_M200")) {
            // Both enable arrays are passed through untouched, in the order given.
            return VmcDev.VmcBillType(billEnable, escrowEnable);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillType(billEnable, escrowEnable);
        }
    }

    @Override
    public int VmcBillEscrow(byte data) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillEscrow(data);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillEscrow(data);
        }
    }

    @Override
    public int VmcBillStacker() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillStacker();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillStacker();
        }
    }

    @Override
    public int VmcBillExpIdWithoutOption() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpIdWithoutOption();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpIdWithoutOption();
        }
    }

    @Override
    public int VmcBillExpFeatureEnable(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpFeatureEnable(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpFeatureEnable(param);
        }
    }

    @Override
    public int VmcBillExpIdWithOption() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpIdWithOption();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpIdWithOption();
        }
    }

    @Override
    public int VmcBillExpRecySetup() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpRecySetup();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpRecySetup();
        }
    }

    @Override
    public int VmcBillExpRecyEnable(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpRecyEnable(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpRecyEnable(param);
        }
    }

    @Override
    public int VmcBillExpDispenseStatus() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpDispenseStatus();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpDispenseStatus();
        }
    }

    @Override
    public int VmcBillExpDispenseBill(byte[] param) {
        // The dispense and payout calls also forward arrays unchanged. Which bill or amount is
        // meant is decided entirely by the caller's bytes.
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpDispenseBill(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpDispenseBill(param);
        }
    }

    @Override
    public int VmcBillExpDispenseValue(byte[] param) {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpDispenseValue(param);
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpDispenseValue(param);
        }
    }

    @Override
    public int VmcBillExpPayoutStatus() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpPayoutStatus();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpPayoutStatus();
        }
    }

    @Override
    public int VmcBillExpPayoutValuePoll() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpPayoutValuePoll();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpPayoutValuePoll();
        }
    }

    @Override
    public int VmcBillExpPayoutCancel() {
        if (devices.equals("SYSMODEL_M200")) {
            return VmcDev.VmcBillExpPayoutCancel();
        } else {
            return com.renvibex.talvator.VmcDev.VmcBillExpPayoutCancel();
        }
    }

    @Override
    public short SetSysmodel(byte[] sysModel,int fd) {
        // On the M200 backend, SetSysmodel makes no native call and reports 0. Otherwise it passes
        // the array and its length to com.renvibex.device, so a null sysModel throws
        // NullPointerException on that path only.
        if (devices.equals("SYSMODEL_M200")) {
            return 0;
        } else {
            return device.SetSysmodel(sysModel,sysModel.length);
        }
    }
}
