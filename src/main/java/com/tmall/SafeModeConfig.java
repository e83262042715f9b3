/*
 * Settings a caller hands to SafeModeWatcher: context, version, ttid, environment flags, config
 * URL prefixes, the crash window, and switches for reporting and for keeping data during cleanup.
 */
package com.tmall;

import android.content.Context;

public class SafeModeConfig {
    //业务方提供的Context
    public Context context = null;
    //业务方提供的版本号
    public String version;
    //业务方提供的ttid
    public String ttid;
    //业务方所处什么环境
    public boolean isPreEnv = false;
    //业务方所处是否gray环境
    public boolean isGray = false;

    public String extraInfo = null;

    public String preUrlPrefix = "https://config.example/safemode/pre/android/";
    public String urlPrefix = "https://config.example/safemode/android/";
    /**
     * Milliseconds after start within which a crash adds to the crash count; also the delay before
     * the count is reset.
     */
    public int crashWindowMs = 30 * 1000;
    //是否开启上报机制
    public boolean reportEnabled = true;
    public boolean keepExternalCache = false;
    public boolean keepAppData = false;

    public SafeModeConfig(Context ctx, String version, String ttid, boolean isPre) {
        context = ctx;
        this.version = version;
        this.ttid = ttid;
        this.isPreEnv = isPre;
    }
}
