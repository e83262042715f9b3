/*
 * Holds network settings read from the "DebugConfig" shared preferences: protocol flags, UPS host,
 * IP, mode and check, plus a cashier URL kept only in memory. getInstance builds the singleton and
 * runs init, which fills protocolConfig and upsConfig from stored values or defaults; callers may
 * edit those public fields and call saveConfig to write them back. The four static helpers do each
 * read and write, tolerating a null Context.
 */
package com.yc.sdk.base;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.VersionUtils;

public class NetworkConfig {
    private static transient IpChange $ipChange;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static NetworkConfig instance = null;
    public static String spdyKey = "network_spdy";
    public static String sslKey = "network_ssl";
    public static String httpsValidationKey = "network_httpsValidation";
    public static String upsIpKey = "network_ups_ip";
    public static String upsHostKey = "network_ups_host";
    public static String upsMtopKey = "ups_mtop";
    public static String upsCheckKey = "ups_check";

    public static String trueValue = "true";

    public static String falseValue = "false";

    public static String httpPrefix = "http://";

    /**
     * upsModeDefault is the mode init uses when no UPS mode is stored.
     */
    public static int upsModeDefault = 1;
    public static int upsModeAlt = 2;
    public static int upsModeFallback = 3;

    private String cashierUrl = "https://pay.example/app/visp/cashier/index";//收银台地址

    public class ProtocolConfig {
        public boolean isSpdy;
        public boolean sslEnabled;
        public boolean httpsValidationEnabled;
    }

    public class UpsConfig {
        public String upsHost;
        public String upsIp;
        public int upsMtopMode;
        public boolean upsCheckEnabled;
        public String drmToken;
        public String appVersion;
    }

    /**
     * Download requests go through this proxy only while enableProxy is set; it is off by default.
     */
    public class ProxyConfig {
        public boolean enableProxy;
        public String upsHost;
        public String proxyHost;
    }

    public volatile ProtocolConfig protocolConfig;

    public volatile UpsConfig upsConfig;

    public volatile ProxyConfig proxyConfig;

    public static NetworkConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"369")){
            return (NetworkConfig) ipChange.ipc$dispatch("369",new Object[0]);
        }
        // Unlocked check first; only early callers take the lock, and the second check stops a
        // thread that waited from building another instance.
        if (instance == null) {
            synchronized (NetworkConfig.class) {
                if (instance == null) {
                    NetworkConfig config = new NetworkConfig();
                    // init runs before the instance is assigned, so no thread sees the config with
                    // null sub-objects.
                    config.init();
                    instance = config;
                }
            }
        }
        return instance;
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"437")){
            ipChange.ipc$dispatch("437",new Object[]{ this });
            return;
        }
        protocolConfig = new ProtocolConfig();
        // Stored strings default to "true"; any stored value other than exactly "true" turns the
        // flag off.
        protocolConfig.isSpdy = trueValue.equals(getString2(AppInfo2.getApplication(), spdyKey, trueValue));
        protocolConfig.sslEnabled = trueValue.equals(getString2(AppInfo2.getApplication(), sslKey, trueValue));
        protocolConfig.httpsValidationEnabled = trueValue.equals(getString2(AppInfo2.getApplication(), httpsValidationKey, trueValue));
        upsConfig = new UpsConfig();
        // proxyConfig is created but init stores nothing into it.
        proxyConfig = new ProxyConfig();
        upsConfig.upsHost = getString2(AppInfo2.getApplication(), upsHostKey, "");
        upsConfig.upsIp = getString2(AppInfo2.getApplication(), upsIpKey, "");
        upsConfig.upsMtopMode = getInt2(AppInfo2.getApplication(), upsMtopKey, upsModeDefault);
        // An empty host and IP, mode 1 and the check off are the defaults; the check is on for any
        // stored value above 0.
        upsConfig.upsCheckEnabled = getInt2(AppInfo2.getApplication(), upsCheckKey, 0) > 0;
    }

    public void saveConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"509")){
            ipChange.ipc$dispatch("509",new Object[]{ this });
            return;
        }
        // Writes the same keys and encodings init reads; proxyConfig, drmToken and appVersion are
        // not stored. Needs protocolConfig and upsConfig set, which getInstance does through init
        // before returning.
        putString2(AppInfo2.getApplication(), spdyKey, protocolConfig.isSpdy ? trueValue : falseValue);
        putString2(AppInfo2.getApplication(), httpsValidationKey, protocolConfig.httpsValidationEnabled ? trueValue : falseValue);
        putString2(AppInfo2.getApplication(), sslKey, protocolConfig.sslEnabled ? trueValue : falseValue);
        putInt2(AppInfo2.getApplication(), upsMtopKey, upsConfig.upsMtopMode);
        putString2(AppInfo2.getApplication(), upsHostKey, upsConfig.upsHost);
        putString2(AppInfo2.getApplication(), upsIpKey, upsConfig.upsIp);
        putInt2(AppInfo2.getApplication(), upsCheckKey, upsConfig.upsCheckEnabled ? 1 : 0);
    }

    public static void putString2(Context ctx, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"548")){
            ipChange.ipc$dispatch("548",new Object[]{ ctx, key, value });
            return;
        }
        if (ctx != null) {
            // Mode 4 is Context.MODE_MULTI_PROCESS, used when isSdkVersionSupported returns true,
            // else MODE_PRIVATE (0); commit writes synchronously and its boolean result is
            // ignored. A null Context makes this a no-op.
            ctx.getSharedPreferences("DebugConfig", VersionUtils.isSdkVersionSupported() ? 4 : 0).edit().putString(key, value).commit();
        }
    }

    public static void putInt2(Context ctx, String key, int value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"690")){
            ipChange.ipc$dispatch("690",new Object[]{ ctx, key, value });
            return;
        }
        if (ctx != null) {
            // Same file and mode as putString2, storing an int; a null Context skips the write.
            ctx.getSharedPreferences("DebugConfig", VersionUtils.isSdkVersionSupported() ? 4 : 0).edit().putInt(key, value).commit();
        }
    }

    public static String getString2(Context ctx, String key, String defaultStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"407")){
            return (String) ipChange.ipc$dispatch("407",new Object[]{ ctx, key, defaultStr });
        }
        if (ctx != null) {
            // Reads with the same file and mode choice as the writers; a null Context returns
            // defaultStr unchanged.
            return ctx.getSharedPreferences("DebugConfig", VersionUtils.isSdkVersionSupported() ? 4 : 0).getString(key, defaultStr);
        } else {
            return defaultStr;
        }
    }

    public static int getInt2(Context ctx, String key, int defaultInt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"433")){
            return (int) ipChange.ipc$dispatch("433",new Object[]{ ctx, key, defaultInt });
        }
        if (ctx != null) {
            // A null Context returns defaultInt; SharedPreferences throws ClassCastException if
            // the key holds a value that is not an int.
            return ctx.getSharedPreferences("DebugConfig", VersionUtils.isSdkVersionSupported() ? 4 : 0).getInt(key, defaultInt);
        } else {
            return defaultInt;
        }
    }

    public String getCashierUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"436")){
            return (String) ipChange.ipc$dispatch("436",new Object[]{ this });
        }
        // Returns the in-memory cashier URL; setCashierUrl changes it, but saveConfig does not
        // persist it.
        return cashierUrl;
    }

    public void setCashierUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"698")){
            ipChange.ipc$dispatch("698",new Object[]{ this, url });
            return;
        }
        cashierUrl = url;
    }
}
