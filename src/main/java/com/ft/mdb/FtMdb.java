/*
 * Declares the cashless-peripheral side of MDB together with raw bus open, close, clear, send and
 * receive. Every method reports an int status except MdbCashlessProcess, which returns a byte
 * array, and SetSysmodel, which returns a short. Several methods take bean objects where the
 * CashlessDev natives take separate fields, so an implementation must unpack them.
 * FTMdbMasterImpl.getInstance locks on this interface's Class object.
 */
package com.ft.mdb;

import com.ft.mdb.bean.FtlReq;
import com.ft.mdb.bean.FtlRetry;
import com.ft.mdb.bean.FtlSendBlock;
import com.ft.mdb.bean.PeripheralID;
import com.ft.mdb.bean.ReaderConfig;
import com.ft.mdb.bean.SessionData;

/**
 * Description: TalvaTor lib
 */
public interface FtMdb {


    byte[] MdbCashlessProcess();

    int CldNoData(byte CommandCheckFlag);

    int CldJustReset();

    int CldReaderConfigData(ReaderConfig readerConfig);

    int CldDisplayRequest(String displayDataString, int displayDataLength);

    int CldSessionBegin(SessionData sessionData);

    int CldSessionCancelReq();

    int CldVendApproved(int vendAmount);

    int CldVendDenied();

    int CldSessionEnd();

    int CldCancelled();

    int CldPeripheralId(PeripheralID peripheral);

    int CldMalfunction(byte errorCode);

    int CldComOutOfSequence(byte writeErrorCode, byte expectedCommand);

    int CldRevalueApproved();

    int CldRevalueDenied();

    int CldRevalueLimitAmt(int reValueLimitAmount);

    int CldReqUpdateTime();

    int CldDataEntry(byte dataEntryStatus);

    int CldDataEntryCancel();

    int CldFtlReq2Rcv(FtlReq ftlReq);

    int CldFtlRetry(FtlRetry ftlRetry);

    int CldFtlSendBlock(FtlSendBlock ftlSendBlock);

    int CldFtlOk2Send(byte timeOutMode);

    int CldFtlReq2Send(FtlReq ftlReq);

    int MdbOpen();

    int MdbClose();

    int mdbClear();

    int MdbSend(byte[] data);

    int MdbRecv(byte byMdbPatchLength,byte[] byMdbPatchBuff, int nRdTimorMs);

    short SetSysmodel(byte[] sysModel,int fd);

}
