/*
 * Maps the Android build model string to a system model name, returning "unknown" for any model
 * not listed.
 */
package com.ft.mdb.utils;

import android.os.Build;
import android.util.Log;

/**
 * <pre>
 *     desc   : 设备工具类
 * </pre>
 */
public class DeviceUtil {


    /**
     * 获取型号
     */
    public static String getDevice() {
        String sysModel = "unknown";
        // Build.MODEL is read on every call, and the value is logged at error level before
        // matching.
        String device = Build.MODEL;
        Log.e("TAG", "====================getDevice: " + device);
        // Matching is exact and case-sensitive. "F200" and "F20" share one name, "F200-A" gets its
        // own, and a model such as "f300" falls through to "unknown".
        if (device.equals("F200") || device.equals("F20")) {
            sysModel = "SYSMODEL_F20";
        } else if (device.equals("F300")) {
            sysModel = "SYSMODEL_300";
        } else if (device.equals("F600")) {
            sysModel = "SYSMODEL_600";
        } else if (device.equals("F210")) {
            sysModel = "SYSMODEL_210";
        } else if (device.equals("F200-A")) {
            sysModel = "SYSMODEL_200_A";
        } else if (device.equals("M200")) {
            sysModel = "SYSMODEL_M200";
        } else if (device.equals("V11")) {
            sysModel = "SYSMODEL_V11";
        } else if (device.equals("F310")) {
            sysModel = "SYSMODEL_310";
        } else if (device.equals("F360")) {
            sysModel = "SYSMODEL_360";
        }
        return sysModel;
    }

}
