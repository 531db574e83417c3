/*
 * Declares the master-side operations: opening, clearing and closing the I/O device, sending and
 * receiving raw command buffers, and one method per cashless-reader and bill-validator command.
 * Every method returns an int status except SetSysmodel, which returns a short.
 */
package com.ft.mdb;

import com.ft.mdb.bean.RevalueReq;
import com.ft.mdb.bean.SetupConfigDataVmc;
import com.ft.mdb.bean.SetupPriceVmc;
import com.ft.mdb.bean.VendRequestVmc;

public interface FtMdbMaster {
    //IO设备开关
    int VmcDevOpen();

    int VmcDevClear();

    int VmcDevClose();

    //读卡器命令
    int VmcNoData(byte noDataType);

    /**
     * Takes a flag and a raw buffer, where the per-command methods below take beans or typed
     * buffers.
     */
    int VmcSendCmd(byte parseFlg, byte[] bufs);

    int VmcRecvData(byte[] cmdBufs);

    int VmcCldReset();
    int VmcCldSetupCfg(SetupConfigDataVmc rp);

    int VmcCldSetupPrice(SetupPriceVmc rp);

    int VmcCldPoll();

    int VmcCldVendReq(VendRequestVmc rp);

    int VmcCldVendCancel();

    int VmcCldVendSuc(int selectID);

    int VmcCldVendFail();

    int VmcCldSessionComplete();

    int VmcCldCashSale(VendRequestVmc rp);

    int VmcCldNegVendReq(VendRequestVmc rp);

    int VmcCldReaderDisable();

    int VmcCldReaderEnable();

    int VmcCldReaderCancel();

    int VmcCldDataEntry(byte[] dataBufs);

    int VmcCldRevalueReq(RevalueReq rp);

    int VmcCldRevalueLimit();

    /**
     * Unlike the other commands, which take a bean or a raw buffer, this one takes the identity
     * fields as three Strings plus a byte array.
     */
    int VmcCldExpReqId(String manufacturer, String serialNum, String modelNum, byte[] optional);

    int VmcCldExpWriteTime(byte[] timeBufs);
    int VmcCldExpEnableOptions(byte[] timeBufs);

    int VmcCldFtlReq2Rcv(byte[] cmdBufs);
    int VmcCldFtlSendBlock(byte[] cmdBufs);

    int VmcCldFtlRetry(byte[] dataBufs);

    int VmcCldFtlOk2Send(byte[] cmdBufs);

    int VmcCldReq2Send(byte[] cmdBufs);

    int VmcCldExpDiagnostice(byte[] cmdBufs);


    //纸币器命令
    int VmcBillReset();

    int VmcBillSetup();

    int VmcBillSecurity(byte[] cmdBufs);

    int VmcBillPoll();

    /**
     * Takes two separate mask arrays. This interface sets no length for either one.
     */
    int VmcBillType(byte[] acceptMask, byte[] escrowMask);

    int VmcBillEscrow(byte m);

    int VmcBillStacker();


    int VmcBillExpIdWithoutOption();
    int VmcBillExpFeatureEnable(byte[] cmdBufs);

    int VmcBillExpIdWithOption();

    int VmcBillExpRecySetup();

    int VmcBillExpRecyEnable(byte[] cmdBufs);
    int VmcBillExpDispenseStatus();
    int VmcBillExpDispenseBill(byte[] cmdBufs);
    int VmcBillExpDispenseValue(byte[] cmdBufs);
    int VmcBillExpPayoutStatus();
    int VmcBillExpPayoutValuePoll();
    int VmcBillExpPayoutCancel();

    /**
     * Has the same signature as FtMdb's SetSysmodel. In FtMdbImpl that method ignores fd and
     * returns 0 for the M200 model.
     */
    short SetSysmodel(byte[] sysModel,int fd);

}
