/*
 * Static helpers for player code: click debouncing, network and system-property queries, JSON text
 * for maps, ad JSON inspection and the player source. They also keep a quality-switch history in
 * static fields mirrored in the "ABR_FILE" shared preferences. saveQualityChange writes the fields
 * and the preferences together. loadQualityHistory fills the fields from the preferences once,
 * before shouldIgnoreApsQuality2 and appendQualityParams2 read them. The qualityHistorySynced flag
 * links these steps.
 */
package com.youku.player2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.draralor.utils.LogUtils2;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.PreferenceUtils;
import com.youku.playerservice.constants.QualityCodeMap;
import com.youku.playerservice.data.SdkVideoInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class PlayerUtils2 {
    public static final String TAG = "aa";
    public static boolean flag;
    private static String cpuPlatform = "";
    private static Calendar mCalendar;
    private static double ratio;
    public static long currentClickTime;
    public static long lastClickTime;
    public static long startTimeMs;
    public static long endTimeMs;
    public static long lastUpdateTimeMs;
    public static long lastRequestTimeMs;
    /**
     * Millisecond time of the last recorded quality switch; -1 means none, both here and as the
     * preference default.
     */
    private static long lastQualityChangeTime = (long) -1;
    private static long lastAutoQualityChangeTime = (long) -1;
    private static int lastQuality = -1;
    public static int retryCount = 4;
    /**
     * Once true, loadQualityHistory stops reading preferences, so values written by
     * saveQualityChange are not overwritten.
     */
    private static boolean qualityHistorySynced;
    public static String autoDownloadTipKey = "cache_auto_download_tip";

    private PlayerUtils2() {
    }

    /**
     * Returns true on the first call in a calendar month for a key and stores the year_month
     * string, so later calls that month return false; a never-saved key counts as changed.
     */
    public static boolean checkMonthChanged(String key) {
        String month = (new SimpleDateFormat("yyyy_MM")).format(new Date());
        if (!month.equals(PreferenceUtils.getPreference(key))) {
            PreferenceUtils.savePreference(key, month);
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLocalVideo(SdkVideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        } else {
            return "local".equals(videoInfo.getPlayType());
        }
    }

    public static boolean checkClickEvent() {
        return checkClickEvent(1000L);
    }

    /**
     * lastClickTime also moves on rejected calls, so a steady burst keeps being refused: with
     * interval 1000, calls at 10000, 10500 and 11200 ms return true, false, false, because each
     * gap is measured from the previous call.
     */
    public static boolean checkClickEvent(long interval) {
        currentClickTime = System.currentTimeMillis();
        if (currentClickTime - lastClickTime > interval) {
            lastClickTime = currentClickTime;
            return true;
        } else {
            lastClickTime = currentClickTime;
            return false;
        }
    }

    /**
     * Returns 1 only when the active network is available, connected and of type 1, the value of
     * ConnectivityManager.TYPE_WIFI; no active network or any exception gives 0.
     */
    public static int isWifiConnected(Context context) {
        boolean isWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isWifi = networkInfo.getType() == 1 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isWifi = false;
        }

        return isWifi ? 1 : 0;
    }

    /**
     * A null throwable, or a failure while formatting it, gives an empty string.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        } else {
            try {
                return Log.getStackTraceString(throwable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Encodes each key and value with fastjson. Entries with a null key or value are skipped, and
     * an entry whose encoding throws is logged and skipped. A null or empty map gives "{}".
     */
    public static String convertMapToDataStr(Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder(64);
        String key;
        String value;
        stringBuilder.append("{");
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                if (key != null) {
                    if (value != null) {
                        try {
                            stringBuilder.append(JSON.toJSONString(key));
                            stringBuilder.append(":");
                            stringBuilder.append(JSON.toJSONString(value));
                            stringBuilder.append(",");
                        } catch (Throwable e) {
                            LogUtils2.e("mtopsdk.ups ReflectUtil",
                                    (new StringBuilder(64)).append("[converMapToDataStr] convert key=").append(key).append(",value=").append(value).append(" to dataStr error.").toString(),
                                    e);
                        }
                    }
                }
            }

            // 去掉末尾多余的逗号
            int m = stringBuilder.length();
            // Length 1 means only "{" was written, so it is kept; otherwise the last character is
            // the trailing comma, as in {"a":"1", becoming {"a":"1"}.
            if (m > 1) {
                stringBuilder.deleteCharAt(m - 1);
            }
        }
        return stringBuilder.append("}").toString();
    }

    /**
     * An empty cached value is not treated as cached, so the property is read again on the next
     * call.
     */
    public static String getCpuPlatform(Context context) {
        if (!TextUtils.isEmpty(cpuPlatform)) {
            LogUtils2.d(TAG, "cup name is saved :" + cpuPlatform);
            return cpuPlatform;
        } else {
            cpuPlatform = getSystemProperty(context, "ro.board.platform");
            LogUtils2.d(TAG, "get ro.board.platform --> " + cpuPlatform);
            return cpuPlatform;
        }
    }

    private static String getSystemProperty(Context context, String name) {
        String ret = "";
        try {
            // SystemProperties is reached by reflection; get is static, so the receiver passed to
            // invoke is ignored, and any failure leaves the result empty.
            Class localClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            ret = (String) localClass.getMethod("get", String.class).invoke(localClass, name);
        } catch (IllegalArgumentException it) {
            it.printStackTrace();
        } catch (Exception it) {
            it.printStackTrace();
        }
        return ret;
    }

    /**
     * 保存质量切换记录。将最近一次质量切换的时间和质量，保存到share preference中。
     * @param context
     * @param quality 当前用户的切换质量
     * @param mode 切换的模式
     */
    public static void saveQualityChange(Context context,
                                         int quality,
                                         @Nullable String mode) {
        long now = System.currentTimeMillis();
        SharedPreferences pref = context.getSharedPreferences("ABR_FILE", 0);
        // lastQualityChangeTime: 最近一次切换码率的绝对时间
        lastQualityChangeTime = now;

        // Code 23 becomes 24 when the mode contains "auto", so automatic selection is stored apart
        // from the same manual code.
        int code = QualityCodeMap.toUpsQuality(quality);
        // 自动模式使用单独的码率 code
        if (code == 23 && !TextUtils.isEmpty(mode) && (mode.contains("auto"))) {
            code = 24;
        }

        // 保存该次质量切换
        lastQuality = code;
        // The time and code are stored for every switch, each in its own synchronous commit.
        pref.edit().putLong("lastTimeQualityChanged", now).commit();
        pref.edit().putInt("lastQualityBeforeSwitch", code).commit();
        // Only code 99 also moves the second timestamp, which shouldIgnoreApsQuality2 checks
        // against its own interval.
        if (code == 99) {
            lastAutoQualityChangeTime = now;
            pref.edit().putLong("lastTimeQualityChangedFromAuto", now).commit();
        }
        qualityHistorySynced = true;
    }

    /**
     * 恢复上次码率切换记录
     * @param context
     */
    private static void loadQualityHistory(Context context) {
        // Keys absent from the preferences load as -1.
        if (!qualityHistorySynced) {
            SharedPreferences pref = context.getSharedPreferences("ABR_FILE", Context.MODE_PRIVATE);

            lastQualityChangeTime = pref.getLong("lastTimeQualityChanged", -1);
            lastAutoQualityChangeTime = pref.getLong("lastTimeQualityChangedFromAuto", -1);
            lastQuality = pref.getInt("lastQualityBeforeSwitch", -1);

            qualityHistorySynced = true;
        }
    }

    // 任一切换间隔未超过配置值时返回 true
    public static boolean shouldIgnoreApsQuality2(Context context) {
        loadQualityHistory(context);

        boolean checkIntervalOK;
        long now = System.currentTimeMillis();

        String interval = ApasServiceManager.getInstance().getConfig("adaptive_bitrate", "direct_change_interval", "-1");
        String interval_abr = ApasServiceManager.getInstance().getConfig("adaptive_bitrate", "direct_change_interval_abr", "-1");
        // parseInt throws NumberFormatException on a non-integer config value, and it propagates
        // to the caller.
        int i = Integer.parseInt(interval);
        int i_abr = Integer.parseInt(interval_abr);
        // Both gaps must exceed their limits. With the default -1 the limit is -1000 ms, which any
        // past switch passes. With interval 30 and a switch 20 s ago, 20000 is not above 30000, so
        // the check fails and the method returns true. A stored -1 makes the gap now+1.
        checkIntervalOK = now - lastQualityChangeTime > i * 1000L && now - lastAutoQualityChangeTime > i_abr * 1000L;

        String debugInfo = "shouldIgnoreApsQuality() - checkIntervalOK:" + checkIntervalOK +
                ", last quality changed: " + lastQualityChangeTime + " ( abr:" + lastAutoQualityChangeTime +
                ") , interval config: " + i + " ( abr:" + i_abr +
                ") , now:" + now + ", qualityHistorySync:" + qualityHistorySynced;

        AdapterForTLog.loge(TAG, debugInfo);

        return !checkIntervalOK;
    }

    /**
     将上一次的清晰度及其切换时间（秒）写入请求参数。

     @param context
     @param params
     */
    public static void appendQualityParams2(Context context, Map<String, String> params) {
        loadQualityHistory(context);
        // With no recorded switch, last_clarity is "-1" and -1/1000 truncates to 0, so
        // clarity_chg_ts is "0".
        String lastClarity = String.valueOf(lastQuality);
        String clarityChangeSeconds = String.valueOf(lastQualityChangeTime / 1000L);
        params.put("last_clarity", lastClarity);
        params.put("clarity_chg_ts", clarityChangeSeconds);
        String debugInfo = "appendQualityParams() - last_clarity:" + lastClarity + ", clarity_chg_ts: " + clarityChangeSeconds;
        AdapterForTLog.loge(TAG, debugInfo);
    }

    /**
     * Reports a mid-roll ad when any "seats" entry has ad_point "7" or a "VAL" array is non-empty;
     * a missing ad string or null parse result gives false.
     */
    public static boolean hasMidrollAd(SdkVideoInfo videoInfo) {
        boolean hasMidrollAd = false;
        if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getAd() != null) {
            String adInfo = videoInfo.getVideoInfo().getAd();

            try {
                JSONObject adObject = JSONObject.parseObject(adInfo);
                if (adObject == null) {
                    return hasMidrollAd;
                }
                JSONArray pods = adObject.getJSONArray("seats");
                if (pods != null && pods.size() > 0) {
                    for (int i = 0; i < pods.size(); ++i) {
                        String ad_point = ((JSONObject) pods.get(i)).getString("ad_point");
                        if ("7".equals(ad_point)) {
                            hasMidrollAd = true;
                        }
                    }
                }
                // VAL 非空时同样视为有中插广告
                try {
                    JSONArray slots = adObject.getJSONArray("VAL");
                    if (slots != null && slots.size() > 0) {
                        hasMidrollAd = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return hasMidrollAd;
    }

    /**
     * Returns "" when the context, its config or its extras is null, and "0", the getString
     * default, when the playerSource entry is absent.
     */
    public static String getPlayerSource(PlayerContext playerContext) {
        return playerContext == null || playerContext.getPlayerConfig() == null || playerContext.getPlayerConfig().getExtras() == null ? "" : playerContext.getPlayerConfig().getExtras().getString("playerSource", "0");
    }
}
