/*
 * Mutable settings holder. The server address, app key and app id start from the constants below,
 * the query options start from fixed strings, and the location and level fields start empty until
 * a caller sets them.
 */
package com.yunos.tvhelper.asr.biz.main.jni;

public class AsrInitCfg {
    public String address = DEFAULT_ETAO_HOST;
    public String appKey = DEFAULT_APP_KEY;
    public String appId = DEFAULT_APPLICATION_ID;
    public String sc = "opu";
    public String queryType = "dialogue";
    public String dsType = "dialogue";
    public String longitude = "";
    public String latitude = "";
    public String level1 = "";
    public String level2 = "";
    public String level3 = "";
    public String level4 = "";
    public String level5 = "";

    public final static String DEFAULT_ETAO_HOST = "speechapi.example";
    public final static String DEFAULT_APP_KEY = "YOUR_APP_KEY";
    public final static String DEFAULT_APPLICATION_ID = "YOUR_APP_ID";
}
