/*
 * Maps mode strings to the two engine kinds, and each kind back to the type string that the scan
 * service takes.
 */
package com.youku.ribut.demo.scan.handler;

import android.text.TextUtils;

public enum ScanType {
    SCAN_AR("AR"),
    SCAN_MA("MA");

    private String value;

    ScanType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, so anything unmatched, including null or "ar", falls
     * back to SCAN_MA.
     */
    public static ScanType getType(String type) {
        for (ScanType scanType : ScanType.values()) {
            if (TextUtils.equals((scanType.value), type)) {
                return scanType;
            }
        }
        return SCAN_MA;
    }

    public String toBqcScanType() {
        switch (this) {
            case SCAN_MA:
                return "MA";
            case SCAN_AR:
            default:
                return "AR";
        }
    }
}
