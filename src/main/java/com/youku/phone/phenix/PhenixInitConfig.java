/*
 * Holds startup switches and limits for the image library, saved in preferences named after the
 * Orange namespace "ykPhenix_init_config". The constructor loads every field from those
 * preferences before registering for updates. Each update writes the raw Orange strings back to
 * the preferences and then recomputes the fields, so the next start sees the latest values.
 * Boolean switches are on only for the exact string "1". The scheduler switch is the exception: it
 * goes through Boolean.valueOf and is written to KvDataProvider rather than to these preferences.
 */
package com.youku.phone.phenix;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.taobao.phenix.common.c_2;
import com.draralor.utils.LogUtils2;
import com.youku.helper.ApplicationHolder;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Orange 配置类
 */
final class PhenixInitConfig implements OrangeConfigListenerV1 {

    /**
     * Used both as the Orange namespace and as the preferences file name.
     */
    private final String ORANGE_NAME_SPACE = "ykPhenix_init_config";

    private boolean webpEnabled;
    private boolean webpConvertEnabled;
    private boolean degradeResizeEnabled;
    private boolean alarmEnabled;
    private boolean limitBitmapSize;
    /**
     * Entries come from a comma-separated string, and the list is fixed-size when it is parsed
     * from a non-empty string.
     */
    private List<String> limitWhiteList;
    /**
     * Always positive, because parsing falls back to 1 for a missing, non-positive or unparsable
     * value.
     */
    private float limitScale;
    /**
     * Always at least 1, by the same fallback rule as limitScale.
     */
    private int ipv4DegrateHit;
    private boolean tLogEnabled;
    /**
     * Not restored by loadFromPreferences, so it stays false until the first Orange update.
     */
    private boolean useOneScheduler;
    private boolean xcdnEnabled;
    private boolean xcdnErrorEnabled;
    private boolean xcdnRawDataEnabled;
    private boolean xcdnThreadEnabled;
    /**
     * The stored default is 100. An unparsable value leaves the field as it was, which is 0 before
     * any successful parse.
     */
    private int xcdnPermit;

    PhenixInitConfig() {
        // Fields are loaded before the listener is registered, so the getters return stored values
        // from the start.
        loadFromPreferences();

        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("ykPhenixInitConfig", ">>>>>>>>>> 初始化完毕 <<<<<<<<<<<");
            LogUtils2.d("ykPhenixInitConfig", "isAWebp: " + webpEnabled);
            LogUtils2.d("ykPhenixInitConfig", "isWebpConvert: " + webpConvertEnabled);
            LogUtils2.d("ykPhenixInitConfig", "isDegrateResize: " + degradeResizeEnabled);
            LogUtils2.d("ykPhenixInitConfig", "openTLog: " + tLogEnabled);
            LogUtils2.d("ykPhenixInitConfig", "isUseOneScheduler: " + useOneScheduler);
            LogUtils2.d("ykPhenixInitConfig", "openAlarm: " + alarmEnabled);
            LogUtils2.d("ykPhenixInitConfig", "isLimitBitmapSize: " + limitBitmapSize);
            LogUtils2.d("ykPhenixInitConfig", "limitScale: " + limitScale);
            LogUtils2.d("ykPhenixInitConfig", "ipv4DegrateHit: " + ipv4DegrateHit);
            LogUtils2.d("ykPhenixInitConfig", "enableXcdn: " + xcdnEnabled);
            LogUtils2.d("ykPhenixInitConfig", "xcdnPermit: " + xcdnPermit);
            LogUtils2.d("ykPhenixInitConfig", "xcdnError:" + xcdnErrorEnabled);
            LogUtils2.d("ykPhenixInitConfig", "xcdnRawData:" +xcdnRawDataEnabled);
            LogUtils2.d("ykPhenixInitConfig", "xcdnThread:" +xcdnThreadEnabled);
        }

        // 注册orange监听
        OrangeConfig.getInstance().registerListener(
                new String[]{ORANGE_NAME_SPACE}, this);
    }

    @Override
    public void onConfigUpdate(String namespace, boolean isFromCache) {
        if (!namespace.equals(ORANGE_NAME_SPACE)) {
            return;
        }

        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAME_SPACE);
        String isAWebpStr = configs.get("isAWebp");
        String isWebpConvertStr = configs.get("isWebpConvert");
        // Some Orange keys differ from the field names, for example "isDegrateResize2" and
        // "enable_xcdn4". The preferences use the same keys as Orange.
        String isDegrateResizeStr = configs.get("isDegrateResize2");

        String useOneSchedulerStr = configs.get("useOneScheduler");
        // Boolean.valueOf accepts "true" in any case and gives false for null or "1", unlike the
        // other switches.
        useOneScheduler = Boolean.valueOf(useOneSchedulerStr);
        KvDataProvider.putBoolean("OneScheduler4Phenix", "use", useOneScheduler);

        String openTLogStr = configs.get("openTLog");
        String openAlarmStr = configs.get("openAlarm");
        String isLimitBitmapSizeStr = configs.get("isLimitBitmapSize");
        String limitWhiteListStr = configs.get("limitWhiteList");
        String limitScaleStr = configs.get("limitScale");
        String ipv4DegrateHitStr = configs.get("ipv4DegrateHit");
        String enableXcdnStr = configs.get("enable_xcdn4");
        String xcdnPermitStr = configs.get("xcdnPermit");
        String xcdnErrorStr = configs.get("enableXcdnError");
        String xcdnRawDataStr = configs.get("enableXcdnRawData");
        String xcdnThreadStr = configs.get("enableXcdnThread");

        // Raw strings, including nulls for absent keys, are written before the fields are
        // recomputed. apply saves in the background.
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(ORANGE_NAME_SPACE, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isAWebp", isAWebpStr);
        editor.putString("isWebpConvert", isWebpConvertStr);
        editor.putString("isDegrateResize2", isDegrateResizeStr);
        editor.putString("openTLog", openTLogStr);
        editor.putString("openAlarm", openAlarmStr);
        editor.putString("isLimitBitmapSize", isLimitBitmapSizeStr);
        editor.putString("limitWhiteList", limitWhiteListStr);
        editor.putString("limitScale", limitScaleStr);
        editor.putString("ipv4DegrateHit", ipv4DegrateHitStr);
        editor.putString("enable_xcdn4", enableXcdnStr);
        editor.putString("xcdnPermit", xcdnPermitStr);
        editor.putString("enableXcdnError", xcdnErrorStr);
        editor.putString("enableXcdnRawData", xcdnRawDataStr);
        editor.putString("enableXcdnThread", xcdnThreadStr);
        editor.apply();

        if (LogUtils2.DEBUG && c_2.isLoggable(Log.INFO)) {
            LogUtils2.d("ykPhenixInitConfig", ">>>>>>>>>> 触发Orange更新事件 <<<<<<<<<<<");
            LogUtils2.d("ykPhenixInitConfig", "isAWebp: " + isAWebpStr);
            LogUtils2.d("ykPhenixInitConfig", "isWebpConvert: " + isWebpConvertStr);
            LogUtils2.d("ykPhenixInitConfig", "isDegrateResize: " + isDegrateResizeStr);
            LogUtils2.d("ykPhenixInitConfig", "openTLog: " + openTLogStr);
            LogUtils2.d("ykPhenixInitConfig", "openAlarm: " + openAlarmStr);
            LogUtils2.d("ykPhenixInitConfig", "isLimitBitmapSize: " + isLimitBitmapSizeStr);
            LogUtils2.d("ykPhenixInitConfig", "isUseOneScheduler: " + useOneSchedulerStr);
            LogUtils2.d("ykPhenixInitConfig", "limitWhiteList: " + limitWhiteListStr);
            LogUtils2.d("ykPhenixInitConfig", "limitScale: " + limitScaleStr);
            LogUtils2.d("ykPhenixInitConfig", "ipv4DegrateHit: " + ipv4DegrateHitStr);
            LogUtils2.d("ykPhenixInitConfig", "enableXcdn: " + enableXcdnStr);
            LogUtils2.d("ykPhenixInitConfig", "xcdnPermit: " + xcdnPermitStr);
            LogUtils2.d("ykPhenixInitConfig", "enableXcdnError: " + xcdnErrorStr);
            LogUtils2.d("ykPhenixInitConfig", "enableXcdnRawData: " + xcdnRawDataStr);
            LogUtils2.d("ykPhenixInitConfig", "enableXcdnThread: " + xcdnThreadStr);
        }

        // Each switch is true only for "1", so a key absent from the update turns it off.
        webpEnabled = "1".equals(isAWebpStr);
        webpConvertEnabled = "1".equals(isWebpConvertStr);
        degradeResizeEnabled = "1".equals(isDegrateResizeStr);
        tLogEnabled = "1".equals(openTLogStr);
        alarmEnabled = "1".equals(openAlarmStr);
        limitBitmapSize = "1".equals(isLimitBitmapSizeStr);
        limitWhiteList = parseWhiteList(limitWhiteListStr);
        limitScale = parseLimitScale(limitScaleStr);
        ipv4DegrateHit = parseIpv4DegradeHit(ipv4DegrateHitStr);
        xcdnEnabled = "1".equals(enableXcdnStr);
        xcdnErrorEnabled = "1".equals(xcdnErrorStr);
        // Empty or missing values map to "0", so these two switches end up off, like the others.
        xcdnRawDataEnabled = "1".equals(parseRawDataSwitch(xcdnRawDataStr));
        xcdnThreadEnabled = "1".equals(parseThreadSwitch(xcdnThreadStr));
        // A null or non-numeric permit throws NumberFormatException, which is swallowed and keeps
        // the previous permit. If 100 was loaded, "abc" leaves it at 100.
        try {
            xcdnPermit = Integer.parseInt(xcdnPermitStr);
        } catch (NumberFormatException e) {
            // do nothing
        }
    }

    private void loadFromPreferences() {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences(ORANGE_NAME_SPACE, 0);
        // Defaults when nothing is stored: both WebP switches on, every other switch off, permit
        // 100, scale and IPv4 hit 1, and an empty white list.
        webpEnabled = "1".equals(sp.getString("isAWebp", "1"));
        webpConvertEnabled = "1".equals(sp.getString("isWebpConvert", "1"));
        degradeResizeEnabled = "1".equals(sp.getString("isDegrateResize2", "0"));
        tLogEnabled = "1".equals(sp.getString("openTLog", "0"));
        alarmEnabled = "1".equals(sp.getString("openAlarm", "0"));
        limitBitmapSize = "1".equals(sp.getString("isLimitBitmapSize", "0"));
        String limitWhiteListStr = sp.getString("limitWhiteList", "");
        limitWhiteList = parseWhiteList(limitWhiteListStr);
        String limitScaleStr = sp.getString("limitScale", "");
        limitScale = parseLimitScale(limitScaleStr);
        String ipv4DegrateHitStr = sp.getString("ipv4DegrateHit", "");
        ipv4DegrateHit = parseIpv4DegradeHit(ipv4DegrateHitStr);

        xcdnEnabled = "1".equals(sp.getString("enable_xcdn4", "0"));
        xcdnErrorEnabled = "1".equals(sp.getString("enableXcdnError", "0"));
        xcdnRawDataEnabled = "1".equals(sp.getString("enableXcdnRawData", "0"));
        xcdnThreadEnabled = "1".equals(sp.getString("enableXcdnThread", "0"));

        String xcdnPermitStr = sp.getString("xcdnPermit", "100");
        try {
            xcdnPermit = Integer.parseInt(xcdnPermitStr);
        } catch (NumberFormatException e) {
            //do nothing
        }
    }

    /**
     * Splits on commas without trimming, so "a,b" gives [a, b] while "a, b" keeps the leading
     * space in " b". Null or empty gives a new empty list.
     */
    private List<String> parseWhiteList(String value) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            list = Arrays.asList(value.split(","));
        }
        return list;
    }

    /**
     * Returns the parsed value only when it is above zero. "0.5" gives 0.5, while "-2", "0", "NaN"
     * and "abc" all give 1, and "abc" also prints a stack trace.
     */
    private float parseLimitScale(String value) {
        float scale = 1;
        if (!TextUtils.isEmpty(value)) {
            try {
                float tScale = Float.parseFloat(value);
                if (tScale > 0) {
                    scale = tScale;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return scale;
    }

    /**
     * Same rule for an integer: "3" gives 3, "0" or "-1" give 1, and "2.5" fails to parse and
     * gives 1.
     */
    private int parseIpv4DegradeHit(String value) {
        int ipv4Count = 1;

        if (!TextUtils.isEmpty(value)) {
            try {
                int tempCount = Integer.parseInt(value);
                if (tempCount > 0) {
                    ipv4Count = tempCount;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ipv4Count;
    }

    /**
     * Maps null or empty to "0" and passes anything else through to the "1" check.
     */
    private String parseRawDataSwitch(String value) {
        String xcdnRawDataStr = "0";
        if (!TextUtils.isEmpty(value)) {
            xcdnRawDataStr = value;
        }
        return xcdnRawDataStr;
    }

    /**
     * Same mapping as parseRawDataSwitch, applied to the thread switch.
     */
    private String parseThreadSwitch(String value) {
        String xcdnThreadStr = "0";
        if (!TextUtils.isEmpty(value)) {
            xcdnThreadStr = value;
        }
        return xcdnThreadStr;
    }

    public float limitScale() {
        return limitScale;
    }

    public int ipv4DegrateHit() { return ipv4DegrateHit; }

    public boolean openAlarm() {
        return alarmEnabled;
    }

    public boolean isLimitBitmapSize() {
        return limitBitmapSize;
    }

    boolean isAWebp() {
        return webpEnabled;
    }

    boolean isWebpConvert() {
        return webpConvertEnabled;
    }

    boolean isDegrateResize() {
        return degradeResizeEnabled;
    }

    boolean isTLogEnabled() {
        return tLogEnabled;
    }

    /**
     * Exact, case-sensitive match against the parsed entries. Returns false when the list is null
     * or empty.
     */
    boolean inLimitWhiteList(String str) {
        return !(limitWhiteList == null || limitWhiteList.isEmpty()) && limitWhiteList.contains(str);
    }

    boolean isXcdnEnabled() { return xcdnEnabled; }

    /**
     * Can be 0 if no stored or updated value has ever parsed.
     */
    int xcdnPermit() { return xcdnPermit; }

    boolean enableXcdnError() { return xcdnErrorEnabled; }

    boolean enableXcdnRawData() { return xcdnRawDataEnabled; }

    boolean enableXcdnThread() { return xcdnThreadEnabled; }
}
