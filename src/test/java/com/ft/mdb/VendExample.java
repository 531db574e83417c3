/*
 * Walks one vend in order, printing each call's return and each frame in hex as it crosses the
 * bus. The steps are setup, reader config, session begin, vend request and approval, vend success,
 * session complete and session end. Each send is followed by a read on the other side, so no frame
 * is left queued into the next step. The model system property sets the build model, and that
 * decides the key both instances are built with.
 */
package com.ft.mdb;

import com.ft.mdb.bean.ReaderConfig;
import com.ft.mdb.bean.SessionData;
import com.ft.mdb.bean.SetupConfigDataVmc;
import com.ft.mdb.bean.VendRequestVmc;
import com.ft.mdb.utils.BytesUtil;
import com.ft.mdb.utils.DeviceUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * One vending session between FTMdbMasterImpl as the controller and FtMdbImpl as the reader, over
 * the stand-in bus in stubs/. Run: mvn -B test -Dtest=VendExample -Dmodel=F300 (M200 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class VendExample {
    private FtMdb reader;
    private FtMdbMaster master;

    @Test
    public void vend() {
        // The model is set before getDevice is called, so the property picks the key.
        ShadowBuild.setModel(System.getProperty("model", "M200"));
        String sysModel = DeviceUtil.getDevice();
        System.out.println("DeviceUtil.getDevice() -> " + sysModel);
        reader = FtMdbImpl.getInstance(sysModel);
        master = FTMdbMasterImpl.getInstance(sysModel);
        // The reader's handle is kept so SetSysmodel can be given it along with the key's bytes.
        int fd = reader.MdbOpen();
        show("MdbOpen", fd);
        show("VmcDevOpen", master.VmcDevOpen());
        show("SetSysmodel", reader.SetSysmodel(sysModel.getBytes(), fd));

        SetupConfigDataVmc setupConfig = new SetupConfigDataVmc();
        setupConfig.setLevel(3);
        setupConfig.setColumns(16);
        setupConfig.setRows(2);
        show("VmcCldSetupCfg", master.VmcCldSetupCfg(setupConfig));
        toReader();

        ReaderConfig readerConfig = new ReaderConfig();
        readerConfig.setLevel(3);
        readerConfig.setCountryCode("1840");
        readerConfig.setScaleFactor(1);
        readerConfig.setDecimalPlaces(2);
        readerConfig.setMaxRespTime(5);
        show("CldReaderConfigData", reader.CldReaderConfigData(readerConfig));
        toController();

        SessionData session = new SessionData();
        session.setFundAvai(500);
        // Pay data must parse as a number, or CldSessionBegin throws before sending.
        session.setPayData("0");
        show("CldSessionBegin", reader.CldSessionBegin(session));
        toController();

        VendRequestVmc vend = new VendRequestVmc();
        vend.setItemPrice("150");
        vend.setItemNumber("7");
        show("VmcCldVendReq", master.VmcCldVendReq(vend));
        toReader();
        show("CldVendApproved", reader.CldVendApproved(150));
        toController();
        show("VmcCldVendSuc", master.VmcCldVendSuc(7));
        toReader();
        show("VmcCldSessionComplete", master.VmcCldSessionComplete());
        toReader();
        show("CldSessionEnd", reader.CldSessionEnd());
        toController();

        show("VmcDevClose", master.VmcDevClose());
    }

    private static void show(String call, int returned) {
        System.out.println(call + " -> " + returned);
    }

    private void toReader() {
        // Decodes the one frame the controller's last call queued.
        System.out.println("  controller -> reader: " + BytesUtil.bytes2HexString(reader.MdbCashlessProcess()));
    }

    private void toController() {
        byte[] frame = new byte[64];
        // Only the count VmcRecvData returns is printed, not the rest of the buffer.
        int length = master.VmcRecvData(frame);
        System.out.println("  reader -> controller: " + BytesUtil.bytes2HexString(Arrays.copyOf(frame, length)));
    }
}
