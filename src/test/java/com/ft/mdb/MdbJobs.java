/*
 * Drives both ends of one bus inside a single test. Controller calls send commands that the
 * reader's poll decodes, and reader replies are read back on the controller side. Each test starts
 * from the state openBus builds, and many tests queue several frames before reading, so they also
 * check that frames come back in the order sent. Subclasses supply the model name, the key
 * DeviceUtil must map it to, and what SetSysmodel must return for an unknown model. The helpers
 * turn frames into uppercase hex for comparison.
 */
package com.ft.mdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ft.mdb.bean.FtlReq;
import com.ft.mdb.bean.FtlRetry;
import com.ft.mdb.bean.FtlSendBlock;
import com.ft.mdb.bean.PeripheralID;
import com.ft.mdb.bean.ReaderConfig;
import com.ft.mdb.bean.RevalueReq;
import com.ft.mdb.bean.SessionData;
import com.ft.mdb.bean.SetupConfigDataVmc;
import com.ft.mdb.bean.SetupPriceVmc;
import com.ft.mdb.bean.VendRequestVmc;
import com.ft.mdb.cont.MdbCmd;
import com.ft.mdb.utils.BytesUtil;
import com.ft.mdb.utils.DeviceUtil;
import com.talvator.VmcDev;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * Every job of the library, run as an app runs it on one model: what one side of the stand-in bus
 * sends, the other side reads. getInstance keeps the first model, so each subclass runs in a JVM
 * of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MdbJobs {
    private final String model;
    private final String key;
    /**
     * What SetSysmodel must return for the key "unknown": zero for M200, RET_ERR_PARAM for F300.
     */
    private final int unknownModelAnswer;
    private FtMdb reader;
    private FtMdbMaster master;

    MdbJobs(String model, String key, int unknownModelAnswer) {
        this.model = model;
        this.key = key;
        this.unknownModelAnswer = unknownModelAnswer;
    }

    /**
     * The model is set before getDevice is read because the key depends on it. Clearing the
     * controller side drops anything a previous test left queued.
     */
    @Before
    public void openBus() {
        ShadowBuild.setModel(model);
        reader = FtMdbImpl.getInstance(DeviceUtil.getDevice());
        master = FTMdbMasterImpl.getInstance(DeviceUtil.getDevice());
        assertTrue(reader.MdbOpen() > 0);
        assertTrue(master.VmcDevOpen() > 0);
        assertEquals(VmcDev.RET_SUC, master.VmcDevClear());
    }

    /**
     * Hex for that many zero bytes, used for the fixed-length padding in decoded frames; zeros(2)
     * is "0000".
     */
    private static String zeros(int bytes) {
        return "00".repeat(bytes);
    }

    /** The next frame the reader's poll decodes, in hex. */
    private String poll() {
        // MdbCashlessProcess gives null both when nothing waits and when the command is one it
        // does not decode.
        byte[] out = reader.MdbCashlessProcess();
        return out == null ? null : BytesUtil.bytes2HexString(out);
    }

    /** The next frame the controller reads, in hex. */
    private String reply() {
        byte[] buf = new byte[64];
        // A non-positive count fails here, so a missing reply shows at the read that expected it;
        // 64 bytes fits every reply these tests expect.
        int n = master.VmcRecvData(buf);
        assertTrue(n > 0);
        return BytesUtil.bytes2HexString(Arrays.copyOf(buf, n));
    }

    /** The next frame the reader reads whole, in hex. */
    private String raw() {
        byte[] buf = new byte[64];
        // Unlike poll, MdbRecv returns the frame undecoded, so commands the poll does not decode
        // can still be checked.
        int n = reader.MdbRecv((byte) 0, buf, 100);
        assertTrue(n > 0);
        return BytesUtil.bytes2HexString(Arrays.copyOf(buf, n));
    }

    @Test
    public void modelMapsToItsKey() {
        assertEquals(key, DeviceUtil.getDevice());
    }

    @Test
    public void readerPort() {
        // mdbClear discards the frame VmcCldPoll queued, so the poll is empty. After the reader
        // closes, the controller's send fails with RET_ERR_HANDLE, so closing one side reaches the
        // other.
        assertEquals(VmcDev.RET_SUC, reader.SetSysmodel(key.getBytes(), reader.MdbOpen()));
        master.VmcCldPoll();
        assertEquals(VmcDev.RET_SUC, reader.mdbClear());
        assertNull(poll());
        assertEquals(VmcDev.RET_SUC, reader.MdbClose());
        assertEquals(VmcDev.RET_ERR_HANDLE, master.VmcCldPoll());
    }

    @Test
    public void readerPollDecodesWhatCameAndNullWhenNothing() {
        // 16 goes out as the single byte 10. The second poll is null because the only frame was
        // consumed.
        SetupConfigDataVmc config = new SetupConfigDataVmc();
        config.setLevel(3);
        config.setColumns(16);
        config.setRows(2);
        config.setInfo(1);
        assertEquals(VmcDev.RET_SUC, master.VmcCldSetupCfg(config));
        assertEquals("110003100201", poll());
        assertNull(poll());
    }

    @Test
    public void readerSetupReplies() {
        assertEquals(VmcDev.RET_SUC, reader.CldJustReset());
        assertEquals("00", reply());

        // Country code "1840" is sent digit for digit as 18 40, and each int takes one byte after
        // reply code 01.
        ReaderConfig config = new ReaderConfig();
        config.setLevel(3);
        config.setCountryCode("1840");
        config.setScaleFactor(1);
        config.setDecimalPlaces(2);
        config.setMaxRespTime(5);
        config.setOptions(9);
        reader.CldReaderConfigData(config);
        assertEquals("0103184001020509", reply());

        // Serial and model text go out as ASCII padded with spaces (0x20) to twelve bytes, so
        // "12345" takes five plus seven and "M1" two plus ten.
        PeripheralID id = new PeripheralID();
        id.setVmcLevel(3);
        id.setManCode("ABC");
        id.setSerialNum("12345");
        id.setModelNum("M1");
        id.setSoftVer("0102");
        id.setOptional("0000000F");
        reader.CldPeripheralId(id);
        assertEquals("0903" + "414243" + "3132333435" + "20".repeat(7) + "4D31" + "20".repeat(10)
                + "0102" + "0000000F", reply());
    }

    @Test
    public void readerSessionReplies() {
        // All replies are queued before the first read. "HI" becomes 48 49 and 10 becomes
        // 0000000A. Funds of 500 become 000001F4.
        reader.CldNoData(MdbCmd.ACK);
        reader.CldDisplayRequest("HI", 10);
        SessionData session = new SessionData();
        session.setLevel(3);
        session.setFundAvai(500);
        session.setPayMediaId(7);
        session.setPayType(1);
        session.setPayData("12");
        reader.CldSessionBegin(session);
        reader.CldSessionCancelReq();
        reader.CldVendApproved(150);
        reader.CldVendDenied();
        reader.CldSessionEnd();
        reader.CldCancelled();
        assertEquals("00", reply());
        assertEquals("024849" + "0000000A", reply());
        assertEquals("0303" + "000001F4" + "00000007" + "01" + "0000", reply());
        assertEquals("04", reply());
        assertEquals("0500000096", reply());
        assertEquals("06", reply());
        assertEquals("07", reply());
        assertEquals("08", reply());
    }

    @Test
    public void readerRevalueStatusAndDataEntryReplies() {
        // 1000 becomes 000003E8. The malfunction byte and the out-of-sequence pair are copied
        // after codes 0A and 0B.
        reader.CldRevalueApproved();
        reader.CldRevalueDenied();
        reader.CldRevalueLimitAmt(1000);
        reader.CldMalfunction((byte) 0x11);
        reader.CldComOutOfSequence((byte) 2, (byte) 3);
        reader.CldReqUpdateTime();
        reader.CldDataEntry((byte) 0x15);
        reader.CldDataEntryCancel();
        assertEquals("0D", reply());
        assertEquals("0E", reply());
        assertEquals("0F000003E8", reply());
        assertEquals("0A11", reply());
        assertEquals("0B0203", reply());
        assertEquals("11", reply());
        assertEquals("1215", reply());
        assertEquals("13", reply());
    }

    @Test
    public void readerFileTransferReplies() {
        // After the reply code, each field takes one byte, and block data "AABB" goes out as AA
        // BB. Receive and send requests encode alike under 1B and 1F.
        FtlReq req = new FtlReq();
        req.setDestAddr(0x10);
        req.setFileID(2);
        req.setMaxBlock(8);
        req.setControl(1);
        FtlRetry retry = new FtlRetry();
        retry.setDestAddr(0x10);
        retry.setRetryDelay(5);
        FtlSendBlock block = new FtlSendBlock();
        block.setDestAddr(0x10);
        block.setBlockSeqNo(1);
        block.setData("AABB");
        reader.CldFtlReq2Rcv(req);
        reader.CldFtlRetry(retry);
        reader.CldFtlSendBlock(block);
        reader.CldFtlOk2Send((byte) 0x10);
        reader.CldFtlReq2Send(req);
        assertEquals("1B10020801", reply());
        assertEquals("1C1005", reply());
        assertEquals("1D1001AABB", reply());
        assertEquals("1E10", reply());
        assertEquals("1F10020801", reply());
    }

    @Test
    public void rawBus() {
        // A raw reader send reaches the controller unchanged. VmcSendCmd puts its command byte
        // before the data.
        assertEquals(VmcDev.RET_SUC, reader.MdbSend(new byte[]{0x05, 0x00, 0x00, 0x00, 0x20}));
        byte[] buf = new byte[64];
        assertEquals(5, master.VmcRecvData(buf));
        assertEquals("0500000020", BytesUtil.bytes2HexString(Arrays.copyOf(buf, 5)));
        master.VmcSendCmd((byte) 0x13, new byte[]{0x02, 0x00, 0x07});
        assertEquals("13020007", raw());
        master.VmcNoData(MdbCmd.ACK);
        assertEquals("0000", poll());
    }

    @Test
    public void controllerPort() {
        // Mirror of readerPort: the clear drops the queued reset reply, so the read times out.
        assertEquals(VmcDev.RET_SUC, master.SetSysmodel(key.getBytes(), master.VmcDevOpen()));
        reader.CldJustReset();
        assertEquals(VmcDev.RET_SUC, master.VmcDevClear());
        assertEquals(VmcDev.RET_ERR_TIMEOUT, master.VmcRecvData(new byte[64]));
        assertEquals(VmcDev.RET_SUC, master.VmcDevClose());
        assertEquals(VmcDev.RET_ERR_HANDLE, reader.CldJustReset());
    }

    @Test
    public void controllerToCashlessReader() {
        // "500" and "50" become 000001F4 and 00000032. Currency "1840" comes out as 0730, which is
        // 1840 in hex, so here the string is read as a decimal number.
        SetupPriceVmc price = new SetupPriceVmc();
        price.setMaxPrice("500");
        price.setMinPrice("50");
        price.setCurrencyCode("1840");
        master.VmcCldReset();
        master.VmcCldSetupPrice(price);
        master.VmcCldPoll();
        // Enable, disable and cancel share command 14, with sub-codes 01, 00 and 02.
        master.VmcCldReaderEnable();
        master.VmcCldReaderDisable();
        master.VmcCldReaderCancel();
        assertEquals("1000", poll());
        assertEquals("1101" + "000001F4" + "00000032" + "0730", poll());
        assertEquals("1200", poll());
        assertEquals("1401", poll());
        assertEquals("1400", poll());
        assertEquals("1402", poll());
    }

    @Test
    public void controllerVendSession() {
        // Price "150" becomes 00000096 and item "7" becomes 0007. Only the cash sale carries the
        // currency.
        VendRequestVmc vend = new VendRequestVmc();
        vend.setItemPrice("150");
        vend.setItemNumber("7");
        vend.setCurrency("1840");
        RevalueReq revalue = new RevalueReq();
        revalue.setAmount(1000);
        master.VmcCldVendReq(vend);
        master.VmcCldVendCancel();
        master.VmcCldVendSuc(7);
        master.VmcCldVendFail();
        master.VmcCldSessionComplete();
        master.VmcCldCashSale(vend);
        master.VmcCldNegVendReq(vend);
        // The data entry bytes are padded with zeros to eight bytes.
        master.VmcCldDataEntry(new byte[]{0x01, 0x02, 0x03});
        master.VmcCldRevalueReq(revalue);
        master.VmcCldRevalueLimit();
        assertEquals("1300" + "00000096" + "0007" + zeros(2), poll());
        assertEquals("1301", poll());
        assertEquals("13020007", poll());
        assertEquals("1303", poll());
        assertEquals("1304", poll());
        assertEquals("1305" + "00000096" + "0007" + "0730" + zeros(2), poll());
        assertEquals("1306" + "00000096" + "0007", poll());
        assertEquals("1403" + "010203" + zeros(5), poll());
        assertEquals("1500" + "000003E8", poll());
        assertEquals("1501", poll());
    }

    @Test
    public void controllerExpansionAndFileTransfer() {
        // Each expansion frame is 17 plus a sub-code, with its argument bytes padded with zeros to
        // a length fixed per sub-code. For example, the block's two bytes are followed by
        // thirty-one zeros.
        master.VmcCldExpReqId("ABC", "12345", "M1", new byte[]{0x01, 0x02});
        master.VmcCldExpWriteTime(new byte[]{0x26, 0x12, 0x12});
        master.VmcCldExpEnableOptions(new byte[]{0x00, 0x00, 0x00, 0x20});
        master.VmcCldExpDiagnostice(new byte[]{0x01});
        master.VmcCldFtlReq2Rcv(new byte[]{0x10, 0x02});
        master.VmcCldFtlSendBlock(new byte[]{0x01, (byte) 0xAA});
        master.VmcCldFtlRetry(new byte[]{0x10, 0x05});
        master.VmcCldFtlOk2Send(new byte[]{0x10});
        master.VmcCldReq2Send(new byte[]{0x10, 0x02});
        assertEquals("1700" + "414243" + "3132333435" + "20".repeat(7) + "4D31" + "20".repeat(10)
                + "0102", poll());
        assertEquals("1703" + "261212" + zeros(7), poll());
        assertEquals("1704" + "00000020", poll());
        assertEquals("17FF" + "01" + zeros(4), poll());
        assertEquals("17FA" + "1002" + zeros(3), poll());
        assertEquals("17FC" + "01AA" + zeros(31), poll());
        assertEquals("17FB" + "1005" + zeros(1), poll());
        assertEquals("17FD" + "10" + zeros(1), poll());
        assertEquals("17FE" + "1002" + zeros(3), poll());
    }

    @Test
    public void controllerToBillValidator() {
        // These frames are read raw. Each has a command byte from 30 to 37 and a second byte, and
        // the 37 expansions take sub-codes 00 to 0A in call order. Arguments such as FF 0F are
        // appended unchanged.
        byte[] two = {(byte) 0xFF, 0x0F};
        master.VmcBillReset();
        master.VmcBillSetup();
        master.VmcBillSecurity(two);
        master.VmcBillPoll();
        master.VmcBillType(two, new byte[]{0x00, 0x03});
        master.VmcBillEscrow((byte) 1);
        master.VmcBillStacker();
        master.VmcBillExpIdWithoutOption();
        master.VmcBillExpFeatureEnable(two);
        master.VmcBillExpIdWithOption();
        master.VmcBillExpRecySetup();
        master.VmcBillExpRecyEnable(two);
        master.VmcBillExpDispenseStatus();
        master.VmcBillExpDispenseBill(two);
        master.VmcBillExpDispenseValue(two);
        master.VmcBillExpPayoutStatus();
        master.VmcBillExpPayoutValuePoll();
        master.VmcBillExpPayoutCancel();
        assertEquals("3000", raw());
        assertEquals("3100", raw());
        assertEquals("3200FF0F", raw());
        assertEquals("3300", raw());
        assertEquals("3400FF0F0003", raw());
        assertEquals("350001", raw());
        assertEquals("3600", raw());
        assertEquals("3700", raw());
        assertEquals("3701FF0F", raw());
        assertEquals("3702", raw());
        assertEquals("3703", raw());
        assertEquals("3704FF0F", raw());
        assertEquals("3705", raw());
        assertEquals("3706FF0F", raw());
        assertEquals("3707FF0F", raw());
        assertEquals("3708", raw());
        assertEquals("3709", raw());
        assertEquals("370A", raw());
    }

    @Test
    public void pollGivesNullForACodeItDoesNotList() {
        // The bill poll is waiting, but its code is one the poll does not decode.
        master.VmcBillPoll();
        assertNull(poll());
    }

    @Test
    public void unknownModelMapsToUnknownAndOnlyTheM200SkipsTheDriversCheck() {
        // Changing the model after openBus affects only DeviceUtil, not the instances already
        // fetched.
        ShadowBuild.setModel("F999");
        assertEquals("unknown", DeviceUtil.getDevice());
        ShadowBuild.setModel("F20");
        assertEquals("SYSMODEL_F20", DeviceUtil.getDevice());
        assertEquals(unknownModelAnswer, reader.SetSysmodel("unknown".getBytes(), 1));
        assertEquals(unknownModelAnswer, master.SetSysmodel("unknown".getBytes(), 1));
    }

    @Test
    public void nonNumericPriceOrPayDataThrowsBeforeAnythingIsSent() {
        VendRequestVmc vend = new VendRequestVmc();
        // Neither "1.50" nor "five" parses, and the empty poll and the timeout show that none of
        // the three failed calls queued a frame.
        vend.setItemPrice("1.50");
        vend.setItemNumber("7");
        assertThrows(NumberFormatException.class, () -> master.VmcCldVendReq(vend));
        SetupPriceVmc price = new SetupPriceVmc();
        price.setMaxPrice("five");
        price.setMinPrice("50");
        price.setCurrencyCode("1840");
        assertThrows(NumberFormatException.class, () -> master.VmcCldSetupPrice(price));
        assertNull(poll());

        SessionData session = new SessionData();
        session.setPayData("card");
        assertThrows(NumberFormatException.class, () -> reader.CldSessionBegin(session));
        assertEquals(VmcDev.RET_ERR_TIMEOUT, master.VmcRecvData(new byte[64]));
    }

    @Test
    public void aClosedBusRefusesReadsAndClears() {
        // With a frame waiting each way, the controller closes. After that, every read and clear
        // on either side fails.
        master.VmcCldPoll();
        reader.CldJustReset();
        master.VmcDevClose();
        assertNull(poll());
        assertEquals(VmcDev.RET_ERR_HANDLE, reader.MdbRecv((byte) 0, new byte[64], 100));
        assertEquals(VmcDev.RET_ERR_HANDLE, master.VmcRecvData(new byte[64]));
        assertEquals(VmcDev.RET_ERR_HANDLE, reader.mdbClear());
        assertEquals(VmcDev.RET_ERR_HANDLE, master.VmcDevClear());
    }
}
