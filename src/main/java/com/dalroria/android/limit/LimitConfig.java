/*
 * Holds four viewing limits (single and daily duration, single and daily count), each starting at
 * -1, and fills them from a JSON string in app preferences or from a JSONObject passed to
 * applyConfig. applyConfig parses the object, updates the fields, writes all four back to
 * preferences and then tells the SyncCallback. handleMessage runs on a worker Handler: message 0
 * reloads from preferences, and once no message 0 is left queued it quits that looper, calls the
 * callback if the last reload succeeded, and posts a config_synced event. Both combined getters
 * prefer a positive single limit over the daily one.
 */
package com.dalroria.android.limit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.Debugger;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.business.AppPreferences;
import com.youku.kubus.Event;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class LimitConfig implements Handler.Callback {
    private static final String TAG = "LimitConfig";

    /**
     * When AndroidInstantRuntime.support reports a method's key, that method passes its arguments
     * to this object's ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Worker handler whose looper handleMessage quits once no message 0 is queued; it is nulled
     * afterwards so the quit and the event post happen only once.
     */
    private Handler mWorkerHandler;
    private SyncCallback syncCallback;

    /**
     * 单次上限时长
     */
    private long singleDurationLimit = -1;

    /**
     * 每日上限时长
     */
    private long dailyDurationLimit = -1;

    /**
     * 每日上限集数/次数
     */
    public long dailyNumLimit = -1;

    /**
     * 单次上限集数/次数
     */
    public long singleNumLimit = -1;

    /**
     * Stays true until a cache load succeeds, so loadCachedOnce retries on each call while the
     * stored string is empty or cannot be parsed.
     */
    private boolean loadPending = true;

    /**
     * Called after limits change: from applyConfig on the caller's thread, or from handleMessage
     * after a successful reload.
     */
    interface SyncCallback {
        @WorkerThread
        void onConfigUpdated();
    }


    void setSyncCallback(SyncCallback syncCallback) {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3082")) {
            LimitConfig.$ipChange.ipc$dispatch("3082", new Object[]{this, syncCallback});
            return;
        }
        this.syncCallback = syncCallback;
    }

    void loadCachedOnce() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3008")) {
            LimitConfig.$ipChange.ipc$dispatch("3008", new Object[]{this});
            return;
        }
        if (loadPending) {
            // Only a load that found and parsed a non-empty stored string clears the flag; a false
            // result leaves it pending for the next call.
            if (loadFromPrefs()) {
                loadPending = false;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3069")) {
            return (boolean) LimitConfig.$ipChange.ipc$dispatch("3069", new Object[]{this, msg});
        }
        boolean synced = false;
        // Only what 0 triggers a reload; any other message skips it but can still shut the worker
        // down below.
        if (msg.what == 0) {
            synced = loadFromPrefsSync();
        }
        // Checking hasMessages(0) lets several queued reload requests run first, so the looper is
        // quit and the event posted only after the last one.
        if (null != mWorkerHandler && !mWorkerHandler.hasMessages(0)) {
            mWorkerHandler.getLooper().quit();
            mWorkerHandler = null;
            // The callback fires only when this final reload succeeded, while the config_synced
            // event is posted either way.
            if (synced) {
                notifyConfigUpdated();
            }
            Event event = new Event("kubus://child/limit/config_synced");
            // getEventData returns 0 here, so listeners must read the limits through the getters.
            event.data = getEventData();
            EventBusManager.getInstance().getEventBus().post(event);
        }
        return true;
    }

    private void notifyConfigUpdated() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3071")) {
            LimitConfig.$ipChange.ipc$dispatch("3071", new Object[]{this});
            return;
        }
        // Copied to a local so that a setSyncCallback(null) between the check and the call cannot
        // lead to a null dereference.
        SyncCallback callback = syncCallback;
        if (callback != null) {
            callback.onConfigUpdated();
        }
    }

    /**
     * Locks this instance, the same lock applyConfig holds, so a reload and an applied config do
     * not write the fields at the same time.
     */
    private synchronized boolean loadFromPrefsSync() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3083")) {
            return (boolean) LimitConfig.$ipChange.ipc$dispatch("3083", new Object[]{this});
        }
        return loadFromPrefs();
    }

    private boolean loadFromPrefs() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"2999")) {
            return (boolean) LimitConfig.$ipChange.ipc$dispatch("2999", new Object[]{this});
        }
        try {
            // A missing key yields the empty default, which skips parsing and returns false.
            String config   = AppPreferences.getPrefs().getString("yk_child_share_duration_info", "");
            Type type = new TypeReference<Map<String, String>>() {

            }.getType();
            // The stored text is a JSON object of string values, as written by saveToPrefs; e.g.
            // {"singleDuration":"1800","dailyNum":"3"} sets those two limits and leaves the other
            // two as they were.
            if (!TextUtils.isEmpty(config)) {
                Map map = JSON.parseObject(config, type);
                applyLimitMap(map);
                return true;
            }
        } catch (Exception e) {
            // Any read or parse failure is logged and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    synchronized void applyConfig(JSONObject data) {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3086")) {
            LimitConfig.$ipChange.ipc$dispatch("3086", new Object[]{this, data});
            return;
        }
        // Null or empty data is ignored, so no fields, preferences or callback are touched.
        if (data != null && data.size() > 0) {
            Type type = new TypeReference<Map<String, String>>() {

            }.getType();
            // Going through toString turns the values into strings; keys absent from data keep
            // their current limits.
            Map map = JSON.parseObject(data.toString(), type);
            applyLimitMap(map);
            // Writes all four current limits, not just those present in data, so the stored copy
            // matches memory.
            saveToPrefs();
            // The callback runs on the caller's thread while this instance's lock is still held.
            notifyConfigUpdated();
        }
    }

    private void saveToPrefs() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3080")) {
            LimitConfig.$ipChange.ipc$dispatch("3080", new Object[]{this});
            return;
        }
        try {
            Map<String, String> map = buildConfigMap();
            String config = JSON.toJSONString(map);
            AppPreferences.getPrefs().putString("yk_child_share_duration_info", config);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Map<String, String> buildConfigMap() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"2990")) {
            return (Map)LimitConfig.$ipChange.ipc$dispatch("2990", new Object[]{this});
        }
        Map<String, String> map = new HashMap<>();
        // Each value is stored as a decimal string, -1 where never set, under the same keys
        // applyLimitMap reads.
        map.put("singleDuration", String.valueOf(singleDurationLimit));
        map.put("dailyDuration", String.valueOf(dailyDurationLimit));
        map.put("dailyNum", String.valueOf(dailyNumLimit));
        map.put("singleNum", String.valueOf(singleNumLimit));
        return map;
    }

    /**
     * Updates each limit only when its key holds a usable value; absent, empty or rejected values
     * leave that field unchanged.
     */
    private void applyLimitMap(Map<String, String> map) {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3074")) {
            LimitConfig.$ipChange.ipc$dispatch("3074", new Object[]{this, map});
            return;
        }
        String singleDuration = map.get("singleDuration");
        String dailyDuration = map.get("dailyDuration");
        String dailyNum = map.get("dailyNum");
        String singleNum = map.get("singleNum");

        // Durations must be digits only, so "-1" is ignored rather than resetting the limit, while
        // "600" sets 600; a digit string beyond the long range throws NumberFormatException out of
        // this method.
        if (!TextUtils.isEmpty(singleDuration) && TextUtils.isDigitsOnly(singleDuration)) {
            if (singleDurationLimit != Long.valueOf(singleDuration)) {
                singleDurationLimit = Long.valueOf(singleDuration);
            }
        }
        if (!TextUtils.isEmpty(dailyDuration) && TextUtils.isDigitsOnly(dailyDuration)) {
            if (dailyDurationLimit != Long.valueOf(dailyDuration)) {
                dailyDurationLimit = Long.valueOf(dailyDuration);
            }
        }
        // Counts accept any parsable long, negatives such as "-1" included; unparsable text is
        // logged and skipped without affecting the other fields.
        if (!TextUtils.isEmpty(dailyNum)) {
            try {
                long p_dailyNum = Long.parseLong(dailyNum);
                if (p_dailyNum != dailyNumLimit) {
                    dailyNumLimit = p_dailyNum;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(singleNum)) {
            try {
                long p_singleNum = Long.parseLong(singleNum);
                if (p_singleNum != singleNumLimit) {
                    singleNumLimit = p_singleNum;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logLimits();
    }

    public long getDailyDurationLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"2994")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("2994", new Object[]{this});
        }
        return dailyDurationLimit;
    }

    public long getSingleDurationLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3065")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("3065", new Object[]{this});
        }
        return singleDurationLimit;
    }

    /**
     * 获取时长上限
     */
    public long getDurationLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3004")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("3004", new Object[]{this});
        }
        // A positive single limit wins, otherwise the daily one, which may itself be -1; e.g.
        // single 0 and daily 3600 gives 3600, single 600 gives 600.
        return singleDurationLimit > 0 ? singleDurationLimit : dailyDurationLimit;
    }


    /**
     * 获取集数/次数上限
     */
    public long getNumLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3010")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("3010", new Object[]{this});
        }
        // Same rule as getDurationLimit: single 2 gives 2, single -1 and daily 5 gives 5.
        return singleNumLimit > 0 ? singleNumLimit : dailyNumLimit;
    }

    public long getDailyNumLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"2996")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("2996", new Object[]{this});
        }
        return dailyNumLimit;
    }

    public long getSingleNumLimit() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3013")) {
            return (long) LimitConfig.$ipChange.ipc$dispatch("3013", new Object[]{this});
        }
        return singleNumLimit;
    }

    private void logLimits() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"3079")) {
            LimitConfig.$ipChange.ipc$dispatch("3079", new Object[]{this});
            return;
        }
        // Logs only when the Debugger reports debug mode.
        if (Debugger.INSTANCE.isDebug()) {
            Log.d(TAG, String.format("mSingleTimeDurationLimit: %s,mSingleNumLimit: %s, mDayDurationLimit:%s, mDayNumLimit:%s\n",
                    singleDurationLimit, singleNumLimit, dailyDurationLimit, dailyNumLimit));
        }

    }

    /**
     * Returns 0 unless dispatched; handleMessage uses it as the config_synced event's data.
     */
    int getEventData() {
        if (AndroidInstantRuntime.support(LimitConfig.$ipChange,"2989")) {
            return (int) LimitConfig.$ipChange.ipc$dispatch("2989", new Object[]{this});
        }
        return 0;
    }
}
