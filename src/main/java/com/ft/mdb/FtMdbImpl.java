/*
 * Routes each FtMdb call to one of two native bindings, picking one per call by comparing the
 * stored model string with "SYSMODEL_M200". Most methods unpack a bean or pass their arguments
 * straight through, narrowing int fields to byte and converting string fields with
 * BytesUtil.hexString2Bytes before the native call. MdbCashlessProcess is the receive side: it
 * asks the binding for the next command code, then copies the parameters left in a scratch buffer
 * into a packet whose length depends on that code. On the non-M200 path, open, close and clear go
 * to the device class, while send, receive and the Cld calls go to that path's CashlessDev.
 */
package com.ft.mdb;

import android.util.Log;

import com.talvator.CashlessDev;
import com.ft.mdb.bean.FtlReq;
import com.ft.mdb.bean.FtlRetry;
import com.ft.mdb.bean.FtlSendBlock;
import com.ft.mdb.bean.PeripheralID;
import com.ft.mdb.bean.ReaderConfig;
import com.ft.mdb.bean.SessionData;
import com.ft.mdb.cont.MdbCmd;
import com.ft.mdb.utils.BytesUtil;
import com.renvibex.device;

/**
 * Every call dispatches on the model string passed to the first getInstance call: exactly
 * "SYSMODEL_M200" goes to the com.talvator bindings, and any other value goes to
 * com.renvibex.talvator or com.renvibex.device.
 */
public class FtMdbImpl implements FtMdb {
    /**
     * Model string fixed at construction. Every method calls equals on it, so a null here would
     * make every call throw NullPointerException.
     */
    private final String devices;


    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private FtMdbImpl(String devices) {
        this.devices = devices;
    }

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built object with its model string set.
     */
    private static volatile FtMdb instance = null;

    /**
     * Double-checked lazy creation. The first caller's model string wins, and the argument of
     * every later call is ignored, so the model cannot change once the instance exists. The lock
     * is taken on the FtMdb interface's class object, not on this class.
     */
    public static FtMdb getInstance(String devices) {
        if (instance == null) {
            synchronized (FtMdb.class) {
                if (instance == null) {
                    instance = new FtMdbImpl(devices);
                }
            }
        }
        return instance;
    }

    @Override
    public byte[] MdbCashlessProcess() {
        // Scratch buffer the binding writes parameters into. At 64 bytes it is larger than the
        // biggest slice copied below, which is 33 bytes for a send-block command.
        byte[] cmdBufs = new byte[64];
        short cmd=0;
        byte[] out=null;
        if (devices.equals("SYSMODEL_M200")){
            // The returned short is the command code. The switch below reads that command's
            // parameters from cmdBufs starting at index 0.
            cmd=CashlessDev.MdbCashlessProcess(cmdBufs);

        }else {
            cmd=com.renvibex.talvator.CashlessDev.MdbCashlessProcess(cmdBufs);
        }
        Log.d("TAG", "parseMdbCmd: ====================cmd:"+cmd);
        // The two command bytes come from shortToBytes, high byte first: 0x1100 gives 0x11 0x00.
        // Each output starts with these two bytes.
        byte[] cmdBytes =BytesUtil.shortToBytes(cmd);
        Log.d("TAG", "parseMdbCmd: ====================cmdBytes:"+BytesUtil.bytes2HexString(cmdBufs));
        // 输出 = 2 字节命令码 + 对应长度的参数
        switch (cmd) {
            // ACK is the one case that writes a fixed 0x00 0x00 pair instead of copying cmdBytes.
            case MdbCmd.ACK:
                //ACK 应答
                Log.d("TAG", "parseMdbCmd: ====================ACK:");
                out=new byte[2];
                out[0] = 0x00;
                out[1] = 0x00;
                break;

            // These commands carry no parameters, so the packet is only the two code bytes.
            case MdbCmd.CMD_RESET:
            case MdbCmd.CMD_POLL:
            case MdbCmd.CMD_VEND_CANCEL:
            case MdbCmd.CMD_VEND_FAIL:
            case MdbCmd.CMD_VEND_SESSION_COMPLETE:
            case MdbCmd.CMD_READER_DISABLE:
            case MdbCmd.CMD_READER_ENABLE:
            case MdbCmd.CMD_READER_CANCEL:
            case MdbCmd.CMD_REVALUE_LIMIT_REQ:
                Log.d("TAG", "parseMdbCmd: ====================CMD_RESET:");
                out=new byte[2];
                System.arraycopy(cmdBytes,0,out,0,2);
                break;
            // Four parameter bytes: cmdBufs[0..3] land in out[2..5], giving a 6-byte packet.
            case MdbCmd.CMD_SETUP_CFG_DATA:
            case MdbCmd.CMD_REVALUE_REQ:
            case MdbCmd.CMD_EXP_OPTIONAL:
                Log.d("TAG", "parseMdbCmd: ====================CMD_SETUP_CFG_DATA:");
                out=new byte[6];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,4);
                break;
            // Ten parameter bytes follow the code, giving a 12-byte packet.
            case MdbCmd.CMD_SETUP_PRICE:
            case MdbCmd.CMD_VEND_CASH_SALE:
            case MdbCmd.CMD_EXP_Write_TIME:
                Log.d("TAG", "parseMdbCmd: ====================CMD_SETUP_PRICE1:");
                out=new byte[12];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,10);
                break;
            // Eight parameter bytes, giving a 10-byte packet.
            case MdbCmd.CMD_VEND_REQ:
            case MdbCmd.CMD_READER_DATA_ENTRY:
                Log.d("TAG", "parseMdbCmd: ====================CMD_VEND_REQ:");
                out=new byte[10];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,8);
                break;
            // Two parameter bytes, giving a 4-byte packet.
            case MdbCmd.CMD_VEND_SUC:
            case MdbCmd.CMD_FTL_OK2SEND:
                Log.d("TAG", "parseMdbCmd: ====================CMD_VEND_SUC:");
                out=new byte[4];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,2);
                break;
            // Six parameter bytes, giving an 8-byte packet.
            case MdbCmd.CMD_VEND_NEG_REQ:
                Log.d("TAG", "parseMdbCmd: ====================CMD_VEND_NEG_REQ:");
                out=new byte[8];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,6);
                break;
            // Twenty-nine parameter bytes, giving a 31-byte packet.
            case MdbCmd.CMD_EXP_REQ_ID:
                Log.d("TAG", "parseMdbCmd: ====================CMD_EXP_REQ_ID:");
                out=new byte[31];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,29);
                break;
            // Five parameter bytes, giving a 7-byte packet.
            case MdbCmd.CMD_FTL_REQ2RCV:
            case MdbCmd.CMD_FTL_REQ2SEND:
            case MdbCmd.CMD_EXP_DIAGNOSTICS:
                Log.d("TAG", "parseMdbCmd: ====================CMD_FTL_REQ2RCV:");
                out=new byte[7];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,5);
                break;
            // Three parameter bytes, giving a 5-byte packet.
            case MdbCmd.CMD_FTL_RETRY:
                Log.d("TAG", "parseMdbCmd: ====================CMD_FTL_RETRY:");
                out=new byte[5];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,3);
                break;
            // Thirty-three parameter bytes, giving a 35-byte packet. This is the longest slice
            // read from the 64-byte buffer.
            case MdbCmd.CMD_FTL_SEND_BLOCK:
                Log.d("TAG", "parseMdbCmd: ====================CMD_FTL_SEND_BLOCK:");
                out=new byte[35];
                System.arraycopy(cmdBytes,0,out,0,2);
                System.arraycopy(cmdBufs,0,out,2,33);
                break;
            // An unlisted code leaves out null, so callers must check for null before reading the
            // packet.
            default:
                break;
        }
        return out;
    }

    @Override
    public int CldNoData(byte value) {

        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldNoData(value);

        }else {
            return com.renvibex.talvator.CashlessDev.CldNoData(value);
        }
    }

    @Override
    public int CldJustReset() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldJustReset();
        }else {
            return com.renvibex.talvator.CashlessDev.CldJustReset();
        }
    }

    @Override
    public int CldReaderConfigData(ReaderConfig readerConfig) {
        // Each int getter is cast to byte, which keeps only the low 8 bits. For example, a level
        // of 300 (0x12C) would reach the binding as 44 (0x2C).
        byte readerConfigLevel=(byte)readerConfig.getLevel();
        // The country code string is turned into a byte array by BytesUtil.hexString2Bytes, and
        // that array is what the binding receives.
        byte[] countryCode = BytesUtil.hexString2Bytes(readerConfig.getCountryCode());
        Log.d("ContentValues", "CldReaderConfigData: ============================countryCode:"+countryCode);
        byte scalingFactor=(byte)readerConfig.getScaleFactor();
        byte decimalPlaces=(byte)readerConfig.getDecimalPlaces();
        byte timeMs=(byte)readerConfig.getMaxRespTime();
        byte option=(byte)readerConfig.getOptions();
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldReaderConfigData(readerConfigLevel,countryCode,scalingFactor, decimalPlaces, timeMs, option);
        }else {
            return com.renvibex.talvator.CashlessDev.CldReaderConfigData(readerConfigLevel,countryCode,scalingFactor, decimalPlaces, timeMs, option);
        }
    }

    @Override
    public int CldDisplayRequest(String display, int timeMs) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldDisplayRequest(display, timeMs);
        }else {
            return com.renvibex.talvator.CashlessDev.CldDisplayRequest(display, timeMs);
        }
    }

    @Override
    public int CldSessionBegin(SessionData sessionData) {
        // The level and pay type are narrowed to a byte, while the available funds and payment
        // media id go to the binding as full ints.
        byte level=(byte)sessionData.getLevel();
        int fundAvailable=sessionData.getFundAvai();
        int payMediaId=sessionData.getPayMediaId();
        byte payType=(byte)sessionData.getPayType();
        // payData 只做格式校验，控制位固定传 0
        Short.parseShort(sessionData.getPayData());
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldSessionBegin(level, fundAvailable, payMediaId, payType, (short) 0);
        }else {
            return com.renvibex.talvator.CashlessDev.CldSessionBegin(level, fundAvailable, payMediaId, payType, (short) 0);
        }
    }

    @Override
    public int CldSessionCancelReq() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldSessionCancelReq();
        }else {
            return com.renvibex.talvator.CashlessDev.CldSessionCancelReq();
        }
    }

    @Override
    public int CldVendApproved(int vendPrice) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldVendApproved(vendPrice);
        }else {
            return com.renvibex.talvator.CashlessDev.CldVendApproved(vendPrice);
        }
    }

    @Override
    public int CldVendDenied() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldVendDenied();
        }else {
            return com.renvibex.talvator.CashlessDev.CldVendDenied();
        }
    }

    @Override
    public int CldSessionEnd() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldSessionEnd();
        }else {
            return com.renvibex.talvator.CashlessDev.CldSessionEnd();
        }
    }

    @Override
    public int CldCancelled() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldCancelled();
        }else {
            return com.renvibex.talvator.CashlessDev.CldCancelled();
        }
    }

    @Override
    public int CldPeripheralId(PeripheralID peripheralID) {
        // Only the VMC level is narrowed. The manufacturer, serial and model strings go through
        // unchanged, while the software version and optional features are converted to byte
        // arrays.
        byte vmcLevel = (byte) peripheralID.getVmcLevel();
        String manufactureCode = peripheralID.getManCode();
        String serialNumber = peripheralID.getSerialNum();
        String modelNumber = peripheralID.getModelNum();
        byte[] softVersion =BytesUtil.hexString2Bytes(peripheralID.getSoftVer());
        byte[] optionalFeatures =BytesUtil.hexString2Bytes(peripheralID.getOptional());
        Log.d("TAG", "parseMdbCmd: ====================vmcLevel:"+vmcLevel);
        Log.d("TAG", "parseMdbCmd: ====================manCode:"+manufactureCode);
        Log.d("TAG", "parseMdbCmd: ====================serialNum:"+serialNumber);
        Log.d("TAG", "parseMdbCmd: ====================softVer:"+BytesUtil.bytes2HexString(softVersion));
        Log.d("TAG", "parseMdbCmd: ====================optional:"+BytesUtil.bytes2HexString(optionalFeatures));
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldPeripheralId( vmcLevel,manufactureCode, serialNumber, modelNumber, softVersion, optionalFeatures);
        }else {
            return com.renvibex.talvator.CashlessDev.CldPeripheralId( vmcLevel,manufactureCode, serialNumber, modelNumber, softVersion, optionalFeatures);
        }
    }

    @Override
    public int CldMalfunction(byte errCode) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldMalfunction(errCode);
        }else {
            return com.renvibex.talvator.CashlessDev.CldMalfunction(errCode);
        }
    }

    @Override
    public int CldComOutOfSequence(byte readerCmd, byte recv) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldComOutOfSequence(readerCmd, recv);
        }else {
            return com.renvibex.talvator.CashlessDev.CldComOutOfSequence(readerCmd, recv);
        }
    }

    @Override
    public int CldRevalueApproved() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldRevalueApproved();
        }else {
            return com.renvibex.talvator.CashlessDev.CldRevalueApproved();
        }
    }

    @Override
    public int CldRevalueDenied() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldRevalueDenied();
        }else {
            return com.renvibex.talvator.CashlessDev.CldRevalueDenied();
        }
    }

    @Override
    public int CldRevalueLimitAmt(int limAmount) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldRevalueLimitAmt(limAmount);
        }else {
            return com.renvibex.talvator.CashlessDev.CldRevalueLimitAmt(limAmount);
        }
    }

    @Override
    public int CldReqUpdateTime() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldReqUpdateTime();
        }else {
            return com.renvibex.talvator.CashlessDev.CldReqUpdateTime();
        }
    }

    @Override
    public int CldDataEntry(byte opFlag) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldDataEntry(opFlag);
        }else {
            return com.renvibex.talvator.CashlessDev.CldDataEntry(opFlag);
        }
    }

    @Override
    public int CldDataEntryCancel() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldDataEntryCancel();
        }else {
            return com.renvibex.talvator.CashlessDev.CldDataEntryCancel();
        }
    }

    @Override
    public int CldFtlReq2Rcv(FtlReq ftlReq) {
        // All four request fields are cast to byte, so only their low 8 bits reach the binding.
        byte destAddr = (byte) ftlReq.getDestAddr();
        byte fileID = (byte) ftlReq.getFileID();
        byte maxBlock = (byte) ftlReq.getMaxBlock();
        byte control = (byte) ftlReq.getControl();
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldFtlReq2Rcv(destAddr, fileID, maxBlock, control);
        }else {
            return com.renvibex.talvator.CashlessDev.CldFtlReq2Rcv(destAddr, fileID, maxBlock, control);
        }
    }

    @Override
    public int CldFtlRetry(FtlRetry ftlRetry) {
        // Both fields are narrowed to their low byte before the call.
        byte destAddr=(byte)ftlRetry.getDestAddr();
        byte retryDelay=(byte)ftlRetry.getRetryDelay();
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldFtlRetry(destAddr, retryDelay);
        }else {
            return com.renvibex.talvator.CashlessDev.CldFtlRetry(destAddr, retryDelay);
        }
    }

    @Override
    public int CldFtlSendBlock(FtlSendBlock ftlSendBlock) {
        byte destAddr=(byte)ftlSendBlock.getDestAddr();
        byte blockNum=(byte)ftlSendBlock.getBlockSeqNo();
        // The block payload comes as a string and is converted to bytes, so the binding sees the
        // converted array, not the text.
        byte[] data=  BytesUtil.hexString2Bytes(ftlSendBlock.getData());
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldFtlSendBlock(destAddr, blockNum, data);
        }else {
            return com.renvibex.talvator.CashlessDev.CldFtlSendBlock(destAddr, blockNum, data);
        }
    }

    @Override
    public int CldFtlOk2Send(byte destAddr) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldFtlOk2Send(destAddr);
        }else {
            return com.renvibex.talvator.CashlessDev.CldFtlOk2Send(destAddr);
        }
    }

    @Override
    public int CldFtlReq2Send(FtlReq ftlReq) {
        // Narrows the same FtlReq fields in the same order as CldFtlReq2Rcv, but calls the
        // send-request entry point.
        byte destAddr=(byte)ftlReq.getDestAddr();
        byte fileID=(byte)ftlReq.getFileID();
        byte maxBlock=(byte)ftlReq.getMaxBlock();
        byte control=(byte)ftlReq.getControl();
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.CldFtlReq2Send(destAddr, fileID, maxBlock, control);
        }else {
            return com.renvibex.talvator.CashlessDev.CldFtlReq2Send(destAddr, fileID, maxBlock, control);
        }

    }

    @Override
    public int MdbOpen() {

        // Both branches overwrite ret. On the non-M200 path it holds only open()'s result.
        int ret=0;
        if (devices.equals("SYSMODEL_M200")){
            ret=CashlessDev.MdbOpen();
        }else {
            ret=device.open();
            // This runs right after open, whatever open returned. Any result from selectInterface
            // is not reported to the caller.
            device.selectInterface(4);
        }
        return ret;
    }

    @Override
    public int MdbClose() {
        // On the non-M200 path, close and clear go to the device class that MdbOpen opened, not to
        // the CashlessDev binding used for send and receive.
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.MdbClose();
        }else {
            return device.close();
        }
    }

    @Override
    public int mdbClear() {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.mdbClear();
        }else {
            return device.mdbClear();
        }
    }

    @Override
    public int MdbSend(byte[] buf) {
        if (devices.equals("SYSMODEL_M200")){
            return CashlessDev.MdbSend(buf);
        }else {
            return com.renvibex.talvator.CashlessDev.MdbSend(buf);
        }
    }

    @Override
    public int MdbRecv(byte ADD, byte[] buf, int recvTimeOutMs) {
        if (devices.equals("SYSMODEL_M200")){
            // The address, buffer and timeout go to the binding unchanged, and its int result is
            // returned as is.
            return CashlessDev.MdbRecv(ADD, buf, recvTimeOutMs);
        }else {
            return com.renvibex.talvator.CashlessDev.MdbRecv(ADD, buf, recvTimeOutMs);
        }
    }

    @Override
    public short SetSysmodel(byte[] sysModel,int fd) {
        // On the M200 path the call does nothing and returns 0. On the other path the fd argument
        // is unused and the array's own length is passed instead, so a null sysModel throws
        // NullPointerException there.
        if (devices.equals("SYSMODEL_M200")){
            return 0;
        }else {
            return device.SetSysmodel(sysModel,sysModel.length);
        }
    }
}
