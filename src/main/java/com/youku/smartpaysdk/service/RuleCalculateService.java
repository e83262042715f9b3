/*
 * Selects and fires configured pay actions for an event. doConfigAction narrows the config list
 * for a customId to entries whose biz matches. getPassRuleConfig sorts those entries by the
 * threshold for the given limit type and keeps the ones that pass ruleCheck. Each passing action
 * is dispatched at once through RuleActionService, or queued in TimerUtils when its limit carries
 * a timer. When the customId has no list and SmartConfig.smartConfigs is empty, doNetConfigAction
 * fetches all configs, stores them in SmartConfig and MmkvStore, and runs doConfigAction again.
 */
package com.youku.smartpaysdk.service;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.manager.MegaChackConfigMtopManager;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.DataUtils2;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.MmkvStore;
import com.youku.smartpaysdk.util.TimerUtils;

import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class RuleCalculateService {

    public static final String TAG = "RuleCalculateService";
    private static JSONObject ruleConfigs;
    /**
     * 规则类型
     */
    public static final String KEY_MARK = "mark";
    /**
     * Key of an action's threshold: either a plain value, or an object holding one threshold per
     * limit type (such as times or score), an optional cs operator, and an optional timer in
     * seconds with start and stop labels.
     */
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_TIMES = "times";
    public static final String KEY_SCORE = "score";
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_ACTION = "action";
    public static final String KEY_CS = "cs";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_CUSTOM_ID = "customId";
    public static final String KEY_TIMER = "timer";
    public static final String KEY_TIMER_START = "start";
    public static final String KEY_TIMER_STOP = "stop";


    public void customRuleAction(SmartService.ISmartServiceCallBack<JSONObject> callBack) {

    }

    /**
     * Returns true when value meets the action's limit for key. An object limit is compared with
     * its cs operator when present, otherwise as value >= threshold. A String limit is parsed as a
     * number and compared with >= whatever the key. Example: limit {"times":5} and value 6.0 give
     * true, but adding "cs":"==" gives false. Null inputs, a missing key or another limit type
     * give false, and a parse error also raises alarm 3003.
     */
    public static boolean ruleCheck(JSONObject ruleJson, final String key, Double value) {
        boolean result = false;
        if (ruleJson != null && ruleJson.has(KEY_LIMIT) && !TextUtils.isEmpty(key) && value != null) {
            try {
                if (ruleJson.get(KEY_LIMIT) instanceof JSONObject) {
                    JSONObject limit = (JSONObject) ruleJson.get(KEY_LIMIT);
                    if (limit.has(key) && limit.get(key) != null) {
                        if (limit.has(KEY_CS) && !TextUtils.isEmpty(limit.getString(KEY_CS))) {
                            result = csRuleCheck(value, limit.getDouble(key), limit.getString(KEY_CS));
                        } else {
                            result = value >= limit.getDouble(key);
                        }
                    }
                } else if (ruleJson.get(KEY_LIMIT) instanceof String) {
                    Double limitValue = ruleJson.getDouble(KEY_LIMIT);
                    if (limitValue != null && value != null && value >= limitValue) {
                        result = true;
                    }
                }
            } catch (Exception ex) {
                AlarmUtils.alarm("vip_smartpay_sdk", "3003", "ruleCheck:" + ex.getMessage());
            }
        }
        return result;
    }

    /**
     * Supports only ==, >=, <= and !=; any other operator string yields false. Example: value 3
     * and limit 3 give false for "!=" and true for "<=". Equality is an exact double comparison.
     */
    public static boolean csRuleCheck(double value, double limit, String cs) {
        if ("==".equals(cs)) {
            return value == limit;
        } else if (">=".equals(cs)) {
            return value >= limit;
        } else if ("<=".equals(cs)) {
            return value <= limit;
        } else if ("!=".equals(cs)) {
            return value != limit;
        }
        return false;
    }

    /**
     * 依据类型，获取当前事件符合的规则
     */
    public static JSONArray getPassRuleConfig(String customId, JSONArray actions, String limitType, Double calculateParams) {
        try {
            // Null or empty actions return null. Sorting keeps only entries whose limit object
            // contains limitType and orders them by that threshold from largest to smallest, so
            // higher thresholds are checked first.
            if (actions != null && actions.length() > 0) {
                //limit下的规则排序
                actions = DataUtils2.sortArrayByField(actions, "limit", limitType, false);
                // Without an explicit value, a times check reads the Long count stored for
                // customId in the event map; a missing or non-Long count returns null.
                if (KEY_TIMES.equalsIgnoreCase(limitType) && calculateParams == null) {
                    Object mapTimes = EventProcessorService.getEventMap().get(customId);
                    if (mapTimes == null || !(mapTimes instanceof Long)) {
                        return null;
                    }
                    calculateParams = (double) ((Long) mapTimes).longValue();
                }
                JSONArray result = new JSONArray();
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    boolean checkPass = ruleCheck(action, limitType, calculateParams);
                    if (checkPass) {
                        result.put(action);
                        // The first passing entry whose limit has no cs operator ends the scan.
                        // With thresholds 10, 5 and 3 and a count of 6, only the 5 entry is
                        // returned; cs entries that passed before it are kept with it.
                        if (action.get(KEY_LIMIT) instanceof String
                                || action.get(KEY_LIMIT) instanceof JSONObject
                                && !((JSONObject) action.get(KEY_LIMIT)).has(KEY_CS)) {
                            return result;
                        }
                    }
                }
                return result;
            }
        } catch (Exception ex) {
            AlarmUtils.alarm("vip_smartpay_sdk", "3004", "getPassRuleConfig:" + ex.getMessage());
        }
        return null;
    }

    /**
     * Runs every matching action for the event in extendParams. That map needs non-empty customId
     * and biz values; without them nothing happens and the callback is not called. Errors raise
     * alarm 3006.
     */
    public static void doConfigAction(HashMap<String, String> extendParams, SmartService.ISmartServiceCallBack<JSONObject> callBack, String limitType, Double calculateParams) {
        try {
            if (extendParams != null && extendParams.containsKey(KEY_CUSTOM_ID) && !TextUtils.isEmpty(extendParams.get(KEY_CUSTOM_ID))
                    && extendParams.containsKey(EventProcessorService.KEY_BIZ) && !TextUtils.isEmpty(extendParams.get(EventProcessorService.KEY_BIZ))) {
                String customId = extendParams.get(KEY_CUSTOM_ID);
                String bizCode = extendParams.get(EventProcessorService.KEY_BIZ);
                if (SmartConfig.getConfigList(customId) != null) {
                    JSONArray configs = SmartConfig.getConfigList(customId);
                    JSONArray finalCurrentConfigs = new JSONArray();
                    // Only configs whose biz equals the caller's biz, ignoring case, are
                    // evaluated. A config with no biz throws from getString, which ends the whole
                    // call in the 3006 alarm.
                    for (int i = 0; i < configs.length(); i++) {
                        JSONObject config = configs.getJSONObject(i);
                        if (config != null
                                && bizCode.equalsIgnoreCase(config.getString(EventProcessorService.KEY_BIZ))) {
                            finalCurrentConfigs.put(config);
                        }
                    }
                    if (finalCurrentConfigs.length() > 0) {
                        JSONArray passConfigs = getPassRuleConfig(customId, finalCurrentConfigs, limitType, calculateParams);
                        for (int i = 0; passConfigs != null && i < passConfigs.length(); i++) {
                            JSONObject action = passConfigs.getJSONObject(i);
                            //进行相关操作
                            if (action != null && action.has(KEY_ACTION)) {
                                // The passing action is given customId, the caller's extend params
                                // and, when present, MODEL_NAME. The dispatcher, the timer payload
                                // and the callback therefore all see these fields. A MODEL_NAME
                                // also reports the full action as an alarm under TAG.
                                action.put("customId", customId);
                                action.put(EventProcessorService.KEY_EXTEND_PARAMS, extendParams.get(EventProcessorService.KEY_EXTEND_PARAMS));
                                if (extendParams.containsKey("MODEL_NAME") && !TextUtils.isEmpty(extendParams.get("MODEL_NAME"))) {
                                    action.put("MODEL_NAME", extendParams.get("MODEL_NAME"));
                                    AlarmUtils.alarm("vip_smartpay_sdk", TAG, action.toString());
                                }
                                // A limit carrying timer defers the action into TimerUtils; for
                                // example, timer 30 sets endTime 30000 ms from now.
                                if (action.has(KEY_LIMIT) && action.get(KEY_LIMIT) instanceof JSONObject
                                        && action.getJSONObject(KEY_LIMIT).has(KEY_TIMER)) {
                                    //需要计时
                                    JSONObject limit = action.getJSONObject(KEY_LIMIT);
                                    int time = limit.getInt(KEY_TIMER);
                                    TimerUtils.TimerActionConfig config = new TimerUtils.TimerActionConfig();
                                    config.endTime = System.currentTimeMillis() + time * 1000;
                                    config.params = action;
                                    config.start = limit.getString(KEY_TIMER_START);
                                    config.stop = limit.getString(KEY_TIMER_STOP);
                                    // The queue key joins biz, operation channel, start and stop.
                                    // TimerUtils ignores another action with the same key while
                                    // the first is pending, so repeated events do not stack
                                    // timers.
                                    String key = action.optString(EventProcessorService.KEY_BIZ, "") + "-" + action.optString(RuleActionService.KEY_OPERATION_CHANNEL, "") + "-" + config.start + "-" + config.stop;
                                    TimerUtils.getInstance().addAction(key, config);

                                } else {
                                    RuleActionService.doDispatchAction(action);
                                }

                                // The callback fires once per passing action, so one event may
                                // call it several times, or not at all when nothing passes.
                                if (callBack != null) {
                                    if (action != null) {
                                        callBack.success(action);
                                    } else {
                                        callBack.error(null);
                                    }
                                }
                            }
                        }
                    }
                } else if (SmartConfig.smartConfigs == null || SmartConfig.smartConfigs.length() == 0) {
                    // With no list for customId and no configs loaded, configs are fetched and
                    // this method is re-entered from the network callback. Once a non-empty
                    // configs object is stored, a customId that is still missing ends without
                    // another fetch.
                    extendParams.put("KEY_CUSTOM_ID", customId);
                    doNetConfigAction(extendParams, callBack, limitType, calculateParams);
                    return;
                }
            }
        } catch (Exception ex) {
            AlarmUtils.alarm("vip_smartpay_sdk", "3006", "doConfigAction Error Msg:" + ex.getMessage());
        }
    }

    /**
     * Requests the full config set (allConfig=true) asynchronously. On API success with a configs
     * object, it replaces SmartConfig.smartConfigs, saves the whole response under
     * smartConfigsLocal and replays doConfigAction with the same arguments. A failed API only logs
     * an error.
     */
    public static void doNetConfigAction(HashMap<String, String> extendParams, SmartService.ISmartServiceCallBack<JSONObject> callBack, String limitType, Double calculateParams) {
        MegaChackConfigMtopManager megaChackMtopManager = MegaChackConfigMtopManager.getInstance();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("allConfig", "true");
        megaChackMtopManager.requestMegaCheck(hashMap, new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object context) {
                try {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    if (mtopResponse.isApiSuccess()) {
                        JSONObject resultObject = mtopResponse.getDataJsonObject();
                        if (resultObject != null && resultObject.has("configs")) {
                            SmartConfig.smartConfigs = resultObject.getJSONObject("configs");
                            MmkvStore.putString("RuleCalculateService", "smartConfigsLocal", resultObject.toString());
                            doConfigAction(extendParams, callBack, limitType, calculateParams);
                            LogUtils2.info(TAG, "MegaCheckAction:" + resultObject.toString());
                        }
                    } else {
                        LogUtils2.error("MegaCheckAction", "MtopRequestListener:ERROR");
                    }
                } catch (Exception e) {
                    AlarmUtils.alarm("vip_smartpay_sdk", "3007", "doNetConfigAction Error Msg:" + e.getMessage());
                    LogUtils2.errorWithException("MtopRequestListener.onFinished.fail", e);
                } finally {
                    // The manager is cancelled after every response, whether it succeeded or
                    // failed.
                    if (megaChackMtopManager != null) {
                        megaChackMtopManager.cancel();
                    }
                }
            }
        });
    }
}
