/*
 * Constant table of MDB command codes: one-byte response markers plus 16-bit codes for
 * cashless-device commands. In the 16-bit codes, the high byte is shared by related commands and
 * the low byte tells them apart.
 */
package com.ft.mdb.cont;

/**
 * <pre>
 *     desc   : mdb指令
 * </pre>
 */
public class MdbCmd {

    /**
     * common
     */
    public static final byte ACK = 0x00;
    /**
     * The cast is needed because 0xFF (255) is above the byte maximum of 127. The stored value is
     * -1, with the same bit pattern.
     */
    public static final byte NAK = (byte) 0xFF;
    /**
     * 0xAA (170) likewise needs a cast and is stored as -86.
     */
    public static final byte RET = (byte) 0xAA;

    /**
     * cashless peripheral
     */
    public static final short CMD_RESET = 0x1000;
    /**
     * As an example of the grouping, 0x1100 and 0x1101 share high byte 0x11 and differ in low byte
     * 0x00 versus 0x01. The uppercase X prefix is equivalent to lowercase.
     */
    public static final short CMD_SETUP_CFG_DATA = 0X1100;
    public static final short CMD_SETUP_PRICE = 0X1101;
    public static final short CMD_POLL = 0X1200;
    public static final short CMD_VEND_REQ = 0x1300;
    public static final short CMD_VEND_CANCEL = 0x1301;
    public static final short CMD_VEND_SUC = 0x1302;
    public static final short CMD_VEND_FAIL = 0x1303;
    public static final short CMD_VEND_SESSION_COMPLETE = 0x1304;
    public static final short CMD_VEND_CASH_SALE = 0x1305;
    public static final short CMD_VEND_NEG_REQ = 0x1306;
    public static final short CMD_READER_DISABLE = 0x1400;
    public static final short CMD_READER_ENABLE = 0x1401;
    public static final short CMD_READER_CANCEL = 0x1402;
    public static final short CMD_READER_DATA_ENTRY = 0x1403;
    public static final short CMD_REVALUE_REQ = 0x1500;
    public static final short CMD_REVALUE_LIMIT_REQ = 0x1501;
    public static final short CMD_EXP_REQ_ID = 0x1700;
    public static final short CMD_EXP_Write_TIME = 0X1703;
    public static final short CMD_EXP_OPTIONAL = 0X1704;
    /**
     * The 0x17 group runs up to 0x17FF. That is still below the signed short maximum 0x7FFF, so no
     * cast is needed, unlike the byte markers above.
     */
    public static final short CMD_FTL_REQ2RCV = 0X17FA;
    public static final short CMD_FTL_RETRY = 0X17FB;
    public static final short CMD_FTL_SEND_BLOCK = 0X17FC;
    public static final short CMD_FTL_OK2SEND = 0X17FD;
    public static final short CMD_FTL_REQ2SEND = 0X17FE;
    public static final short CMD_EXP_DIAGNOSTICS = 0X17FF;

}
