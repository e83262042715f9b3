/*
 * Holds patch metadata for one app version: type, priority and a beta flag fixed at construction,
 * plus a patch list, a checksum and a mode that can be set later.
 */
package com.taobao.android.sopatch.model;

import java.util.List;

public class PatchInfo {
    private final String appVersion;
    private final String type;
    private final int priority;
    private final boolean beta;
    /**
     * Stays null until setPatches is called; md5 likewise stays null until setMd5.
     */
    private List<PatchEntry> patches;
    private String md5;
    /**
     * Starts as "remote"; setMode may replace it with any value, including null.
     */
    private String mode = "remote";

    public PatchInfo(String appVersion, String type, int priority, boolean beta) {
        this.appVersion = appVersion;
        this.type = type;
        this.priority = priority;
        this.beta = beta;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String type() {
        return type;
    }

    public int priority() {
        return priority;
    }

    public boolean isBeta() {
        return beta;
    }

    public List<PatchEntry> getPatches() {
        return patches;
    }

    public void setPatches(List<PatchEntry> patches) {
        this.patches = patches;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
