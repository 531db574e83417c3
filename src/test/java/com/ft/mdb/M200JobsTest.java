package com.ft.mdb;

/** The jobs on the M200, through com.talvator and libtalvator. */
public class M200JobsTest extends MdbJobs {
    public M200JobsTest() {
        // The M200 skips the driver's model check, so "unknown" still returns 0.
        super("M200", "SYSMODEL_M200", 0);
    }
}
