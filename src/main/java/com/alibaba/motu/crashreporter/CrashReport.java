package com.alibaba.motu.crashreporter;

import java.io.File;

/** A crash or ANR report the reporter keeps on disk until it has been sent. */
public class CrashReport {
    private final File reportFile;

    public CrashReport(File reportFile) {
        this.reportFile = reportFile;
    }

    /** Deletes the report's file once it has been sent; false when it could not be deleted. */
    public boolean deleteReportFile() {
        return reportFile == null || !reportFile.exists() || reportFile.delete();
    }
}
