/*
 * Loads and caches two remote configuration sets and provides day-bucketed local storage in
 * MmkvStore. getAllConfigs first restores the broadcast configs (smartConfigs) and event configs
 * (eventConfigs) from local storage, then requests fresh copies through the mtop managers. The
 * finish listeners replace the static fields and persist the new data, so getConfigList and
 * getSmartEventConfig serve local data until the network answers. On its first run it also calls
 * SmartService.registerBroadcast and schedules a one-shot task that records the app start time.
 * The date helpers keep, under the storage key key + "-" + days, a JSON map from day-start
 * timestamps to objects, pruned whenever getLocalByDate reads it.
 */
package com.youku.smartpaysdk.config;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.youku.smartpaysdk.manager.MegaChackConfigMtopManager;
import com.youku.smartpaysdk.manager.SmartEventConfigMtopManager;
import com.youku.smartpaysdk.service.EventProcessorService;
import com.youku.smartpaysdk.service.SmartService;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.DateUtils;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.MmkvStore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

/**
 * 离线广播配置类
 *
 */
@Keep
public class SmartConfig {

    public static final String TAG = "SmartConfig";
    public static final String KEY_CONFIGS = "configs";
    public static final String KEY_SMART_CONFIGS_LOCAL = "smartConfigsLocal";
    public static final String KEY_EVENT_CONFIGS_LOCAL = "eventConfigsLocal";
    /**
     * Maps a broadcast type to a JSONArray of configs, as read by getConfigList. An empty object
     * means nothing is loaded yet and is what triggers loading.
     */
    public static JSONObject smartConfigs = new JSONObject();

    /**
     * Event configs keyed by event name, each value a JSONObject returned by getSmartEventConfig.
     */
    public static JSONObject eventConfigs = new JSONObject();

    private static String smartConfigsStr = "{}";

    /**
     * Held statically, together with the event manager below, so the finish listeners can cancel
     * the request once it completes.
     */
    private static MegaChackConfigMtopManager megaCheckConfigMtopManager;

    private static SmartEventConfigMtopManager smartEventConfigMtopManager;

    /**
     * getAllConfigs loads broadcast configs only while this is below 1, so the local and network
     * load runs at most once per process. An exception also bumps it.
     */
    private static int getConfigTimes = 0;

    /**
     * Set once registration and the start-time task are in place, so later getAllConfigs calls
     * skip both.
     */
    private static boolean isBroadcastInit = false;

    /**
     * Set after the event-config request is sent. If loading throws before that point, the next
     * getAllConfigs call tries again.
     */
    private static boolean isSmartEventConfigInit = false;

    public static HashMap<String, String> orderIdByOutId = new HashMap<>();

    /**
     * One-shot timer from startDelayedTask; the task cancels it and clears this field after
     * running.
     */
    private static Timer timer;

    /**
     * 获取全部配置，异步
     */
    public static void getAllConfigs() {
        // Exceptions are swallowed here; the catch bumps getConfigTimes so broadcast configs are
        // not loaded again after a failure.
        try {
            //离线广播配置在内存中为空时加载本地保存的配置，并拉取云端配置保存到本地
            if (SmartPayConfig.isSwitchOn() && null != smartConfigs && smartConfigs.length() == 0 && getConfigTimes < 1) {
                // Incremented before loading, so the request is not repeated even if the network
                // answer never arrives.
                getConfigTimes++;
                //加载本地保存的配置
                loadSmartConfigsLocalConfigs();
                //从云端拉取广播配置，保存到本地
                HashMap params = new HashMap<>();
                params.put("allConfig", "true");
                // Asynchronous; smartConfigs is replaced later in MegaCheckFinishListener.
                getNetConfigs(params);

            }
            if (SmartPayConfig.isSmartEventMatchingOn()) {
                //加载本地及云端的事件配置
                if (null != eventConfigs && eventConfigs.length() == 0 && !isSmartEventConfigInit) {
                    // Local data comes first, so getSmartEventConfig can answer before the network
                    // request completes.
                    loadEventConfigsLocalConfigs();
                    HashMap param = new HashMap();
                    getSmartEventNetConfigs(param);
                    isSmartEventConfigInit = true;
                }

            }
            if (!isBroadcastInit) {
                SmartService.registerBroadcast();
                // 5,000 ms after initialisation the app start time is recorded via
                // setStartDataToAlarmExtend.
                startDelayedTask(5000);
                isBroadcastInit = true;
            }

        } catch (Exception e) {
            getConfigTimes++;
        }
    }

    /**
     * Runs setStartDataToAlarmExtend once after i milliseconds on a new Timer thread. The task
     * then cancels its own timer, which ends that thread.
     */
    private static void startDelayedTask(int i) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 在这里调用需要延时执行的方法
                setStartDataToAlarmExtend();
                cancelTimer();
            }
        };

        timer.schedule(task, i);
    }

    private static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static void setStartDataToAlarmExtend() {
        // The same millisecond string is stored twice: as the K_AT extend value and as the only
        // element of timestampSet in an AppStart event.
        String nowMillis = System.currentTimeMillis() + "";
        AlarmUtils.setExtendValue("K_AT", nowMillis);
        com.alibaba.fastjson.JSONObject view = new com.alibaba.fastjson.JSONObject();
        JSONArray array = new JSONArray();
        array.add(nowMillis);
        view.put("timestampSet", array);
        EventProcessorService.addEventToAlarmExtend("AppStart", view);

    }

    /**
     * 加载本地保存的智能广播配置
     */
    private static void loadSmartConfigsLocalConfigs() {
        try {
            String configsLocal = MmkvStore.getString(TAG, KEY_SMART_CONFIGS_LOCAL, null);
            if (null != configsLocal) {
                JSONObject configsLocalObj = new JSONObject(configsLocal);
                // The stored value is the whole response data object saved by
                // MegaCheckFinishListener, so only its configs member is taken. Without one,
                // smartConfigs stays as it was.
                if (configsLocalObj.has(KEY_CONFIGS)) {
                    smartConfigs = configsLocalObj.getJSONObject(KEY_CONFIGS);
                }
            }
        } catch (Exception e) {
            // Malformed stored JSON is only logged, leaving the in-memory config unchanged.
            LogUtils2.info(TAG, "loadLocalConfigs:" + e.getMessage());
        }
    }

    /**
     * 加载本地保存的事件配置
     */
    private static void loadEventConfigsLocalConfigs() {
        try {
            String configsLocal = MmkvStore.getString(TAG, KEY_EVENT_CONFIGS_LOCAL, null);
            if (null != configsLocal) {
                JSONObject configsLocalObj = new JSONObject(configsLocal);
                // EventConfigFinishListener stores the event config object itself, so it is used
                // whole. An empty stored object leaves eventConfigs untouched.
                if (configsLocalObj.length() > 0) {
                    eventConfigs = configsLocalObj;
                }
            }
        } catch (Exception e) {
            LogUtils2.info(TAG, "loadLocalConfigs:" + e.getMessage());
        }
    }

    /**
     * Returns null when the event is unknown or its value is not a JSON object, because
     * getJSONObject throws and the catch returns null.
     */
    public static JSONObject getSmartEventConfig(String eventName) {
        try {
            if (null == eventConfigs || !eventConfigs.has(eventName)) {
                return null;
            }
            return eventConfigs.getJSONObject(eventName);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 获取本地保存的某个type的智能广播配置列表，全局范围最多尝试加载一次，没有就null
     * @param type 广播类型
     * @return JSONArray 广播配置组
     */
    public static org.json.JSONArray getConfigList(String type) {
        try {
            if (null == smartConfigs || smartConfigs.length() < 1) {
                // An empty cache starts loading and returns null, even though getAllConfigs may
                // have just filled smartConfigs from local storage; that data is returned on the
                // next call. Since broadcast configs load only once, this path keeps returning
                // null if nothing ever arrived.
                getAllConfigs();
                return null;
            }
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            // getJSONArray throws for a missing type or a non-array value, which the catch turns
            // into null.
            return smartConfigs.getJSONArray(type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取网络云端的智能广播配置
     * @param params 参数
     */
    private static void getNetConfigs(Map params) {
        //实例化mega-check接口管理类
        megaCheckConfigMtopManager = MegaChackConfigMtopManager.getInstance();
        //发送请求
        megaCheckConfigMtopManager.requestMegaCheck(params, new MegaCheckFinishListener(params));

    }

    /**
     * 获取网络云端的智能事件配置
     * @param params 参数
     */
    private static void getSmartEventNetConfigs(Map params) {
        //实例化智能事件配置接口管理类
        smartEventConfigMtopManager = SmartEventConfigMtopManager.getInstance();
        //发送请求
        smartEventConfigMtopManager.fetchConfig(params, new EventConfigFinishListener(params));

    }

    /**
     * 列表形式保存到本地
     */
    public  static com.alibaba.fastjson.JSONObject putLocalByDate(String key, com.alibaba.fastjson.JSONObject data, int days) {
        // Overwrites today's bucket with data and keeps other days as stored; it does not prune
        // and always returns null. For example, key "x" with days 7 writes under the storage key
        // "x-7".
        try {
            // The bucket key is the millisecond timestamp from DateUtils.dayStart for now, as a
            // decimal string. Every reader must build keys the same way.
            String todayStart = DateUtils.dayStart(new Date()).getTime() + "";
            String localConfig = MmkvStore.getString(TAG, key + "-" + days, null);
            com.alibaba.fastjson.JSONObject localMap = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(localConfig)) {
                localMap = JSON.parseObject(localConfig);
            }
            localMap.put(todayStart, data);
            String allMap = localMap.toJSONString();
            MmkvStore.putString(TAG, key + "-" + days, allMap);

        } catch (Exception e) {
            LogUtils2.info(TAG, "putLocalByDate:" + e.getMessage());
        }
        return null;
    }
    public static com.alibaba.fastjson.JSONObject  putLocalMergeDataByDate(String key, com.alibaba.fastjson.JSONObject data, int days) {
        // Unlike putLocalByDate, this adds data into today's existing bucket through
        // mergeJsonObjects. The getLocalByDate call also prunes and rewrites the stored map before
        // it is read again below.
        try {
            String todayStart = DateUtils.dayStart(new Date()).getTime() + "";
            com.alibaba.fastjson.JSONObject todaylocalData = getLocalByDate(todayStart, key, days);
            if (todaylocalData != null) {
                // Example: stored {"a":2,"b":"x"} and data {"a":3,"b":"y","c":1} give
                // {"a":5,"b":"x","c":1}.
                data = mergeJsonObjects(todaylocalData, data);
            }
            String localConfig = MmkvStore.getString(TAG, key + "-" + days, null);
            com.alibaba.fastjson.JSONObject localMap = new com.alibaba.fastjson.JSONObject();
            if (!TextUtils.isEmpty(localConfig)) {
                localMap = JSON.parseObject(localConfig);
            }
            localMap.put(todayStart, data);
            String allMap = localMap.toJSONString();
            MmkvStore.putString(TAG, key + "-" + days, allMap);
        } catch (Exception e) {
            LogUtils2.info(TAG, "putLocalByDate:" + e.getMessage());
        }
        return null;
    }

    /**
     * 列表形式合并数据本地
     */
    public static  com.alibaba.fastjson.JSONObject mergeJsonObjects(com.alibaba.fastjson.JSONObject target, com.alibaba.fastjson.JSONObject source) {
        // Mutates and returns target; source is only read. Numbers are summed as int, so fractions
        // are dropped: 1.5 plus 1.5 gives 2.
        for (String key : source.keySet()) {
            if (target.containsKey(key)) {
                Object targetValue = target.get(key);
                Object sourceValue = source.get(key);
                if (targetValue instanceof Number && sourceValue instanceof Number) {
                    // 数字类型的合并，执行加法；其他类型保留原值
                    int sum = ((Number)targetValue).intValue() + ((Number)sourceValue).intValue();
                    target.put(key, sum);
                }
            } else {
                target.put(key, source.get(key));
            }
        }
        return target;
    }

    /**
     * 列表形式获取本地按日期范围保存的缓存
     */
    public static com.alibaba.fastjson.JSONObject getLocalByDate(String todayStart, String key, int days) {
        // Returns the bucket stored under todayStart, which may name any day, after pruning and
        // rewriting the stored map. Returns null when nothing is stored, that day has no bucket,
        // or any step throws.
        try {
            String localConfig = MmkvStore.getString(TAG, key + "-" + days, null);
            if (null != localConfig) {
                com.alibaba.fastjson.JSONObject localMap = JSON.parseObject(localConfig);
                Date currDate = DateUtils.dayStart(new Date());
                // Buckets whose key is at or after the day start that DateUtils.minusTimeUnits
                // gives for days DAYS before today survive; older ones are discarded.
                Date startDate = DateUtils.minusTimeUnits(days, currDate, TimeUnit.DAYS);;
                long startDateTimestamp = startDate.getTime();
                // 清理过期日期的数据
                com.alibaba.fastjson.JSONObject afterMap = new com.alibaba.fastjson.JSONObject();
                if (null != localMap) {
                    Set<String> keys = localMap.keySet();
                    for (String keyName : keys) {
                        // A non-numeric key throws here, so the call returns null and the stored
                        // map is not rewritten.
                        long keyNameLong = Long.parseLong(keyName);
                        if (keyNameLong >= startDateTimestamp) {
                            com.alibaba.fastjson.JSONObject object = localMap.getJSONObject(keyName);
                            afterMap.put(keyName, object);
                        }
                    }
                }
                // The pruned map is written back on every successful read, so reads also expire
                // old buckets.
                MmkvStore.putString(TAG, key + "-" + days, afterMap.toJSONString());
                //获取指定日期的数据
                if (afterMap.containsKey(todayStart)) {
                    com.alibaba.fastjson.JSONObject object = afterMap.getJSONObject(todayStart);
                    return object;
                }
            }
        } catch (Exception e) {
            LogUtils2.info(TAG, "getLocalByDate:" + e.getMessage());
        }
        return null;

    }

    /**
     * Merges every bucket in the window through mergeJsonObjects, summing numbers across days. The
     * window runs from the day start days-1 days back to today, as listed by
     * DateUtils.listDaysBetween. Returns null only when nothing is stored, and an empty object
     * when no day in the window has data. Each day calls getLocalByDate, which re-reads and
     * rewrites storage.
     */
    public static com.alibaba.fastjson.JSONObject getEffeDaysLocalData(String key, int days) {
        String localConfig = MmkvStore.getString(TAG, key + "-" + days, null);
        if (null != localConfig) {
            com.alibaba.fastjson.JSONObject localMap = JSON.parseObject(localConfig);
            Date currDate = DateUtils.dayStart(new Date());
            List<Date> twoWeeksRecentDates = DateUtils.listDaysBetween(DateUtils.minusTimeUnits(days-1, DateUtils.dayStart(new Date()), TimeUnit.DAYS), currDate);
            com.alibaba.fastjson.JSONObject userLastWeekObjects = new com.alibaba.fastjson.JSONObject();
            for (Date recentDate : twoWeeksRecentDates) {
                String localByDateKey = recentDate.getTime() +"";
                com.alibaba.fastjson.JSONObject localByDate = getLocalByDate(localByDateKey, key, days);
                if (localByDate != null) {
                    userLastWeekObjects = mergeJsonObjects(userLastWeekObjects, localByDate);
                }
            }
            return userLastWeekObjects;
        }
        return null;

    }


    /**
     * Scans the window dates from the end of the list backwards and returns the first bucket
     * found, or null.
     */
    public static com.alibaba.fastjson.JSONObject getLastLocalData(String key, int days) {
        Date currDate = DateUtils.dayStart(new Date());
        List<Date> twoWeeksRecentDates = DateUtils.listDaysBetween(DateUtils.minusTimeUnits(days-1, DateUtils.dayStart(new Date()), TimeUnit.DAYS), currDate);
        for (int i = twoWeeksRecentDates.size() -1; i >= 0 ; i--) {
            String localByDateKey = twoWeeksRecentDates.get(i).getTime() +"";
            com.alibaba.fastjson.JSONObject localByDate = getLocalByDate(localByDateKey, key, days);
            if (localByDate != null) {
                return localByDate;
            }
        }
        return null;
    }

    /**
     * Like getLastLocalData, but returns the entry stored under ytid inside a day's bucket and
     * skips days without one. An empty ytid gives null.
     */
    public static com.alibaba.fastjson.JSONObject getLastLocalDataByYtid(String key, int days, String ytid) {
        if (TextUtils.isEmpty(ytid)) {
            return null;
        }
        Date currDate = DateUtils.dayStart(new Date());
        List<Date> twoWeeksRecentDates = DateUtils.listDaysBetween(DateUtils.minusTimeUnits(days-1, DateUtils.dayStart(new Date()), TimeUnit.DAYS), currDate);
        for (int i = twoWeeksRecentDates.size() -1; i >= 0 ; i--) {
            String localByDateKey = twoWeeksRecentDates.get(i).getTime() +"";
            com.alibaba.fastjson.JSONObject localByDate = getLocalByDate(localByDateKey, key, days);
            if (localByDate != null && localByDate.containsKey(ytid) && localByDate.getJSONObject(ytid) != null) {
                return localByDate.getJSONObject(ytid);
            }
        }
        return null;
    }

    /**
     * Clears every bucket for this key and window by storing an empty JSON object.
     */
    public static void deleteLocalData(String key, int days) {
        JSONObject afterMap = new JSONObject();
        MmkvStore.putString(TAG, key + "-" + days, afterMap.toString());
    }

    /**
     * Removes the ytid entry from each day in the window that has one. The store is re-read after
     * getLocalByDate pruned it, or "{}" if absent, and only that day's bucket is replaced, so
     * other days and other ytids are kept.
     */
    public static void deleteLocalDataByYtid(String key, int days, String ytid) {
        if (TextUtils.isEmpty(ytid)) {
            return;
        }
        Date currDate = DateUtils.dayStart(new Date());
        List<Date> twoWeeksRecentDates = DateUtils.listDaysBetween(DateUtils.minusTimeUnits(days-1, DateUtils.dayStart(new Date()), TimeUnit.DAYS), currDate);
        for (int i = twoWeeksRecentDates.size() -1; i >= 0 ; i--) {
            String localByDateKey = twoWeeksRecentDates.get(i).getTime() +"";
            com.alibaba.fastjson.JSONObject localByDate = getLocalByDate(localByDateKey, key, days);
            if (localByDate != null && localByDate.containsKey(ytid) && localByDate.getJSONObject(ytid) != null) {
                localByDate.remove(ytid);
                com.alibaba.fastjson.JSONObject localMap = JSON.parseObject(MmkvStore.getString(TAG, key + "-" + days, "{}"));
                localMap.put(localByDateKey, localByDate);
                MmkvStore.putString(TAG, key + "-" + days, localMap.toJSONString());
            }
        }
    }

    /**
     * 获取网络云端的智能广播配置接口回调处理类
     */
    private static class MegaCheckFinishListener implements MtopCallback.MtopFinishListener {
        private Map params;


        /**
         * @param params 请求参数
         */
        public MegaCheckFinishListener(Map params) {
            this.params = params;

        }


        @Override
        public void onFinished(MtopFinishEvent mtopFinished, Object object) {
            // With a successful API response that has a configs member, smartConfigs is replaced
            // and the whole data object is persisted, matching what loadSmartConfigsLocalConfigs
            // expects. An API failure raises alarm 3000 and an exception raises alarm 3001; either
            // way the in-memory configs stay as they were. The manager is cancelled whatever the
            // outcome.
            try {
                MtopResponse response = mtopFinished.getMtopResponse();
                if (response.isApiSuccess()) {
                    JSONObject result = response.getDataJsonObject();
                    LogUtils2.info(TAG, "MegaCheckAction:" + String.valueOf(result));
                    if (null != result && result.has(KEY_CONFIGS)) {
                        //获取到配置取值，保存到本地
                        smartConfigs = result.getJSONObject(KEY_CONFIGS);
                        MmkvStore.putString(TAG, KEY_SMART_CONFIGS_LOCAL, result.toString());
                    }
                } else {
                    AlarmUtils.alarm("vip_smartpay_sdk", "3000", "get rule config request error!");
                    LogUtils2.error(TAG + "MegaCheckAction", "MtopRequestListener:get rule config request error!");
                }
            } catch (Exception e) {
                AlarmUtils.alarm("vip_smartpay_sdk", "3001", e.getMessage());
                LogUtils2.errorWithException(TAG + "MtopRequestListener.onFinished.fail", e);
            } finally {
                //最后取消mega-check接口
                if (null != megaCheckConfigMtopManager) {
                    megaCheckConfigMtopManager.cancel();
                }
            }
        }
    }

    /**
     * 获取网络云端的智能事件配置接口回调处理类
     */
    private static class EventConfigFinishListener implements MtopCallback.MtopFinishListener {
        private Map params;


        /**
         * @param params 请求参数
         */
        public EventConfigFinishListener(Map params) {
            this.params = params;

        }


        @Override
        public void onFinished(MtopFinishEvent mtopFinished, Object object) {
            // The result member holds the event configs as a JSON string, which is parsed into a
            // new object and persisted as-is for loadEventConfigsLocalConfigs. Failures raise
            // alarm 4000 for an API error or 4001 for an exception, and leave eventConfigs
            // unchanged.
            try {
                MtopResponse response = mtopFinished.getMtopResponse();
                if (response.isApiSuccess()) {
                    JSONObject result = response.getDataJsonObject();
                    LogUtils2.info(TAG, "SmartEventConfigMtop onFinished:" + String.valueOf(result));
                    if (null != result && result.has("result") && !TextUtils.isEmpty(result.getString("result"))) {
                        //获取到配置取值，保存到本地
                        eventConfigs = new JSONObject(result.getString("result"));
                        MmkvStore.putString(TAG, KEY_EVENT_CONFIGS_LOCAL, eventConfigs.toString());
                    }
                } else {
                    AlarmUtils.alarm("vip_smartpay_sdk", "4000", "get smart event config request error!");
                    LogUtils2.error(TAG + "SmartEventConfig", "SmartEventConfigMtopRequestListener:get smart event config request error!");
                }
            } catch (Exception e) {
                AlarmUtils.alarm("vip_smartpay_sdk", "4001", e.getMessage());
                LogUtils2.errorWithException(TAG + "SmartEventConfigMtopRequestListener.onFinished.fail", e);
            } finally {
                //最后取消智能事件配置接口
                if (null != smartEventConfigMtopManager) {
                    smartEventConfigMtopManager.cancel();
                }
            }
        }
    }
}
