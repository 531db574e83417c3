/*
 * Plain holder of four ints with no checks and a default of zero. The reader's poll shows them in
 * field order after the bytes 11 00.
 */
package com.ft.mdb.bean;

/**
 * Holder for the controller's setup config data; VmcCldSetupCfg narrows every value to a byte.
 */
public class SetupConfigDataVmc {

    /**
     * Level 3, columns 16, rows 2 and info 1 travel as 03 10 02 01.
     */
    private int level;
    private int columns;
    private int rows;
    private int info;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }
}
