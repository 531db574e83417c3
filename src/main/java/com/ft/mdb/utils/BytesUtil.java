package com.ft.mdb.utils;

/**
 * <pre>
 *     desc   : 字节工具类
 * </pre>
 */
public class BytesUtil {

    /**
     * High byte first, so 0x1100 gives 0x11 0x00.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String bytes2HexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02X always gives two upper-case digits and reads the byte unsigned, so -1 shows as
            // FF.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * Two hex digits a byte, so "1840" gives 0x18 0x40.
     */
    public static byte[] hexString2Bytes(String hex) {
        // An odd length drops the last digit. A pair that is not hex makes parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
