package com.ft.mdb;

import com.talvator.VmcDev;

/** The jobs on a model other than the M200, through com.renvibex and libmdbdevice. */
public class F300JobsTest extends MdbJobs {
    public F300JobsTest() {
        // On this model, SetSysmodel answers the model name "unknown" with RET_ERR_PARAM.
        super("F300", "SYSMODEL_300", VmcDev.RET_ERR_PARAM);
    }
}
