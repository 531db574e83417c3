/*
 * Static JNI entry points into the mdbdevice native library for opening, clearing, reading and
 * writing an MDB link, selecting an interface and setting the system model.
 */
package com.renvibex;

public class device {

    static {
        // Runs when the class is initialized, so the library is bound before any native method is
        // called. A missing library makes class initialization fail.
        System.loadLibrary("mdbdevice");
    }

    public static native short SetSysmodel(byte[] sysModel, int size);

    public static native int open();

    public static native int close();

    /**
     * 选择接口
     */
    public static native int selectInterface(int itf);

    public static native int mdbClear();

    public static native int write(byte[] buff, int size);

    public static native int read(byte[] buff, int size);
}
