/*
 * Static entry point of the smart-pay SDK: it records behavior events into EventProcessorService,
 * runs forecasts either through the on-device Trigger or through locally configured rule groups
 * matched by RuleMatcher, hands cached broadcast payloads back to callers, and registers login,
 * pay and member-update receivers plus a VIP listener. The JSON entry points read eventId,
 * pageName, inputMap and forecastType, and fall back to EventProcessorService.getEventMap() as
 * input when no inputMap is given. Results reach callers through ISmartServiceCallBack or the
 * Trigger Callback. Many failures are caught and reported through AlarmUtils codes or LogUtils2
 * rather than thrown. State shared across calls lives in static flags here and in
 * SendBroadcastAction.broadcastMap, SmartConfig and TimerUtils.
 */
package com.youku.smartpaysdk.service;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.TypeReference;
import com.youku.aibehavior.trigger.Callback;
import com.youku.aibehavior.trigger.Forecast;
import com.youku.aibehavior.trigger.Trigger;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.FunctionSupportFacade;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.smartpaysdk.app.AppContextHolder;
import com.youku.smartpaysdk.actions.SendBroadcastAction;
import com.youku.smartpaysdk.api.MainApi;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.receiver.LoginAndPayReceiver;
import com.youku.smartpaysdk.receiver.UserInfoUpdateReceiver;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.smartpaysdk.util.TimerUtils;
import com.youku.vip.info.IUserListener;
import com.youku.vip.info.VipUserService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class SmartService {
    private static final String TAG = "SmartService";

    /**
     * Value of forecastType that sends getForecast(String, ISmartServiceCallBack) to the local
     * rule path getYoukuForecastAsync instead of the on-device Trigger.
     */
    public static final String KEY_YOUKU_OWN = "YoukuOwn";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_CUSTOM_ID = "customId";
    public static final String KEY_RESULT = "result";
    public static final String KEY_RULE_GROUP = "ruleGroup";//优酷规则
    public static final String KEY_INPUT_MAP = "inputMap";//入参
    public static final String KEY_FORECAST_TYPE = "forecastType";//区分走端侧预测还是优酷规则
    public static final String KEY_USE_RULE = "useRule";//优酷规则

    public static final String KEY_ALARM_BIZ = "vip_smartpay_sdk";// cashier vip_smartpay_sdk 统计
    public static final String KEY_ALARM_BIZ_YOUKU = "vip_youkusmartpay_sdk";// 新增优酷自己分支使用的 Biz Name


    /**
     * Alarm key under which getForecast reports EventProcessorService.getEventStatisticsString(),
     * with the eventId used as the alarm code, after a Trigger forecast has been started.
     */
    public static final String KEY_ALARM_FORECAST_DATASET_BIZ_KEY = "forecast_dataset";


    /**
     * Two-way result callback; every use in this class binds T to org.json JSONObject, and several
     * paths call success or error with null or an empty object, so implementations must tolerate a
     * missing payload or missing fields.
     */
    public static interface ISmartServiceCallBack<T>{
        public void success(T result);

        public void error(T result);
    }

    /**
     * Milliseconds in a day: 1000*60*60*24 = 86,400,000, which fits in int before widening to
     * long; it is the freshness window for a cached CREATE_ORDER_NO_PAY broadcast.
     */
    private static final long ONE_DAY_LONG = 1000*60*60*24;
    /**
     * Guards for registerBroadcast and registerVipInfo, so that once the first call has finished,
     * repeat calls return early.
     */
    private static boolean isBroadcastRegisted = false;
    private static boolean isVipinfoRegisted = false;
    /**
     * 添加行为事件
     * @param event 事件 JSON, 包含 behaviorDimension、behaviorType、biz、dimensionValue 等字段
     * @return 是否添加成功
     */
    public static boolean addActionEvent(String event){
        // Delegates to the callback overload with a callback whose handlers do nothing, so the
        // caller only sees the boolean; an empty event returns false without parsing.
        boolean result = false;
        if (!TextUtils.isEmpty(event)){
            try {
                result = addActionEvent(event, new ISmartServiceCallBack<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void error(JSONObject result) {
                        handleError(result);

                    }

                    private void handleSuccess(JSONObject jsonObject){

                    }
                    private void handleError(JSONObject jsonObject){

                    }
                });
            }catch (JSONException e){

            }
        }
        return result;

    }

    //公开的addUtActionEvent 上报UT
    public static boolean addUtActionEvent(Map params,String event){
        // The SMART_EVENT_SWITCH config defaults to "true"; any other value turns UT reporting off
        // and the method returns false.
        if (!"true".equals(SmartPayConfig.getConfig("SMART_EVENT_SWITCH","true"))){
            return false;
        }
        // Only parameter maps carrying an spm or spm-url key are reported; for example a map
        // {spm=a.b.c} passes, while an empty map, a null map or one with neither key returns
        // false.
        if (params != null && params.size()>0 && (params.containsKey("spm") || params.containsKey("spm-url"))){
            try {
                // The work runs as a TaskManager task at immediate priority, so true means the
                // task was submitted, not that EventProcessorService.addUtEventData has finished;
                // an exception during submission is printed and falls through to false.
                TaskManager.runTask("SmartService", "SmartService",
                    TaskType.NORMAL,Priority.IMMEDIATE,new UtEventTask(params,event));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public static class UtEventTask implements Runnable{
        private Map<String, String> params = null;
        private String eventType;

        public UtEventTask(Map<String, String> params, String event) {
            // Copies the map at construction, so changes the caller later makes to its own map do
            // not reach the queued task.
            this.params = new HashMap<>(params);
            eventType = event;
        }

        /**
         * When an object implementing interface {@code Runnable} is used
         * to create a thread, starting the thread causes the object's
         * {@code run} method to be called in that separately executing
         * thread.
         * <p>
         * The general contract of the method {@code run} is that it may
         * take any action whatsoever.
         *
         * @see Thread#run()
         */
        @Override
        public void run() {
            EventProcessorService.addUtEventData(params,eventType);
        }
    }


    /**
     * Parses the event with fastjson and routes it: custom-typed events that carry biz,
     * behaviorDimension and behaviorType become counters plus a config action, and every other
     * parsed event goes to EventProcessorService.addEventData. An empty string or a fastjson
     * JSONException returns false and calls error(null); every other path returns true.
     */
    public static boolean addActionEvent(String event, ISmartServiceCallBack<JSONObject> result){
        boolean isSuccess = true;
        if (!TextUtils.isEmpty(event)){
            try{
                com.alibaba.fastjson.JSONObject actionParams = JSON.parseObject(event);
                // Any event naming a behaviorDimension first calls TimerUtils.removeActionsByStop
                // with that dimension, before the event itself is recorded.
                if(actionParams != null && actionParams.containsKey(EventProcessorService.KEY_BEHAVIOR_DIMENSION)){
                    String behaviorDimension = actionParams.getString(EventProcessorService.KEY_BEHAVIOR_DIMENSION);
                    TimerUtils timerUtils = TimerUtils.getInstance();
                    timerUtils.removeActionsByStop(behaviorDimension);
                }
                //统计自定义埋点
                if(actionParams != null && actionParams.containsKey(EventProcessorService.KEY_BIZ)
                        && actionParams.containsKey(EventProcessorService.KEY_BEHAVIOR_DIMENSION)
                        && actionParams.containsKey(EventProcessorService.KEY_BEHAVIOR_TYPE)
                        && "custom".equals(actionParams.getString(EventProcessorService.KEY_BEHAVIOR_TYPE))){
                    // The counter key is the dimension with a custom_ prefix; e.g.
                    // behaviorDimension order_pay_no with dimensionValue 5 adds 5 under
                    // custom_order_pay_no, and a missing or empty dimensionValue adds 1.
                    String customId = "custom_"+actionParams.getString(EventProcessorService.KEY_BEHAVIOR_DIMENSION);
                    if(actionParams.containsKey(EventProcessorService.KEY_DIMENSION_VALUE)&&!TextUtils.isEmpty(actionParams.getString(EventProcessorService.KEY_DIMENSION_VALUE))){
                        EventProcessorService.addEventData(customId,actionParams.getLongValue(EventProcessorService.KEY_DIMENSION_VALUE));
                    }else {
                        EventProcessorService.addEventData(customId,1L);
                    }
                    // The config action receives the counter key, biz and extendParams with action
                    // type times, together with the caller's callback, so for custom events
                    // invoking the callback is left to RuleCalculateService.doConfigAction rather
                    // than done here.
                    HashMap<String, String> paramsHashMap = new HashMap<>();
                    paramsHashMap.put(KEY_CUSTOM_ID, customId);
                    paramsHashMap.put(EventProcessorService.KEY_BIZ, actionParams.getString(EventProcessorService.KEY_BIZ));
                    paramsHashMap.put(EventProcessorService.KEY_EXTEND_PARAMS, actionParams.getString(EventProcessorService.KEY_EXTEND_PARAMS));
                    String actionType = "times";
                    RuleCalculateService.doConfigAction(paramsHashMap, result, actionType, null);
                }else{
                    // Non-custom events are stored as parsed, and success is signalled at once
                    // with a null payload.
                    EventProcessorService.addEventData(actionParams);
                    if(result!= null)
                        result.success(null);
                }
            }catch (JSONException e){
                isSuccess = false;
                if(result!= null)
                    result.error(null);
            }
        }else{
            isSuccess = false;
            if(result!= null)
                result.error(null);
        }
        return isSuccess;
    }
    /**
     * Fire-and-forget forecast: takes inputMap from the JSON when present, otherwise wraps the
     * current event map under bizMap, then starts a Trigger forecast whose result is discarded.
     * Both eventId and pageName must be non-empty or nothing runs; any exception becomes alarm
     * 3002.
     */
    public static void getForecast(String json){
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);

            HashMap<String,Object> inputMap = new HashMap<>();
            if(jsonObject.containsKey(KEY_INPUT_MAP) && jsonObject.getJSONObject(KEY_INPUT_MAP) != null){
                // The inputMap object is round-tripped through its JSON text to get a plain
                // HashMap<String,Object> with the same keys, e.g. {"inputMap":{"a":1}} yields
                // {a=1}.
                inputMap = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject(KEY_INPUT_MAP).toJSONString(),new TypeReference<HashMap<String,Object>>(){});
            }else{
                // Without an inputMap, the whole event map from EventProcessorService is passed
                // under the single key bizMap.
                inputMap.put("bizMap",EventProcessorService.getEventMap());
            }

            String eventId = jsonObject.getString(KEY_EVENT_ID);
            String pageName = jsonObject.getString(KEY_PAGE_NAME);
            if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageName)){
                SmartService.getForecast(eventId,pageName,inputMap);
                // The dataset statistics string is alarmed under forecast_dataset, with the
                // eventId as code, only after the forecast call has returned and only when that
                // string is non-null.
                if(EventProcessorService.getEventStatisticsString() != null)
                    AlarmUtils.alarm(KEY_ALARM_FORECAST_DATASET_BIZ_KEY,eventId,EventProcessorService.getEventStatisticsString());
            }
        } catch (Exception e){
            AlarmUtils.alarm(KEY_ALARM_BIZ,"3002","Forecast error :" + e.getMessage());
        }
    }

    /**
     *
     * @param json
     * @param inputMap 入参
     */
    public static void getForecast(String json,HashMap inputMap){
        // Same as the single-argument form, but uses the caller's inputMap as given, with no
        // bizMap fallback and no dataset alarm; a null inputMap is stopped by the guard in
        // getForecast(String, String, HashMap).
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);

            String eventId = jsonObject.getString(KEY_EVENT_ID);
            String pageName = jsonObject.getString(KEY_PAGE_NAME);
            if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageName)){
                SmartService.getForecast(eventId,pageName,inputMap);
            }
        } catch (Exception e){
            AlarmUtils.alarm(KEY_ALARM_BIZ,"3002","Forecast error :" + e.getMessage());
        }
    }

    /**
     * Passes the caller's Callback through to the Trigger so that the forecast result is delivered
     * to it; when eventId or pageName is missing, nothing runs and the callback is never called.
     */
    public static void getForecast(String json,HashMap inputMap, Callback callback){
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);

            String eventId = jsonObject.getString(KEY_EVENT_ID);
            String pageName = jsonObject.getString(KEY_PAGE_NAME);
            if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageName)){
                SmartService.getForecast(eventId,pageName,inputMap,callback);
            }
        } catch (Exception e){
            AlarmUtils.alarm(KEY_ALARM_BIZ,"3002","Forecast error :" + e.getMessage());
        }
    }

    /**
     *
     * @param jsonStr
     * eventId +
     * @param  message
     * eventId pages biz +
     * errorType errorMsg
     */
    public static void getForecast(String jsonStr, ISmartServiceCallBack<JSONObject> message){
        // Main callback-based entry point: builds inputMap as the single-argument form does, then
        // uses forecastType to choose between the local rule path and the on-device Trigger. A
        // missing eventId or pageName, or any exception, leaves message uncalled; exceptions also
        // raise alarm 3002.
        try {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);

            HashMap<String,Object> inputMap = new HashMap<>();
            if(jsonObject.containsKey(KEY_INPUT_MAP) && jsonObject.getJSONObject(KEY_INPUT_MAP) != null){
                inputMap = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject(KEY_INPUT_MAP).toJSONString(),new TypeReference<HashMap<String,Object>>(){});
            }else{
                inputMap.put("bizMap",EventProcessorService.getEventMap());
            }

            String eventId = jsonObject.getString(KEY_EVENT_ID);
            String pageName = jsonObject.getString(KEY_PAGE_NAME);
            if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(pageName)){
                //区分端侧预测还是优酷自己实现的规则计算逻辑
                if(KEY_YOUKU_OWN.equals(jsonObject.getString(KEY_FORECAST_TYPE))){
                    // The local rule path always uses the live event map as its input, ignoring
                    // any inputMap given in the JSON, and runs asynchronously.
                    getYoukuForecastAsync(eventId,pageName,EventProcessorService.getEventMap(),message);
                }else{
                    SmartService.getForecast(eventId,pageName,inputMap,message);
                    if(EventProcessorService.getEventStatisticsString() != null)
                        AlarmUtils.alarm(KEY_ALARM_FORECAST_DATASET_BIZ_KEY,eventId,EventProcessorService.getEventStatisticsString());
                }
            }
        } catch (Exception e){
            AlarmUtils.alarm(KEY_ALARM_BIZ,"3002","Forecast error :" + e.getMessage());
        }
    }
    /** 异步执行getYoukuForecast
     */
    private static void getYoukuForecastAsync(final String eventId, final String pageName, final HashMap<String,Object> inputMap, final ISmartServiceCallBack<JSONObject> message){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getYoukuForecast(eventId,pageName,inputMap,message);
            }
        };
        // The rule match and all of its callbacks run inside a TaskManager task in group
        // SMART_PAY_SDK, so message is called from that task rather than from the caller of
        // getForecast.
        TaskManager.initTaskGroup("SMART_PAY_SDK", 1);
        TaskManager.runTask("SMART_PAY_SDK", "YKForecast",
                TaskType.NORMAL,Priority.IMMEDIATE,runnable);
    }
    /**
     * 优酷自己实现规则计算执行,并执行动作
     * @param eventId 活动id
     * @param pageName 页面名称
     * @param inputMap 入参
     */
    private static void getYoukuForecast(final String eventId, final String pageName, final HashMap<String,Object> inputMap, final ISmartServiceCallBack<JSONObject> message){
        // Runs the locally configured rule group: only the first config entry is read, its useRule
        // must be "true", its ruleGroup is matched by RuleMatcher against inputMap, and a
        // non-empty match is turned into a dispatched action. With no config for the eventId it
        // returns without a callback, raising alarm 3102 only for cashier-crm-retain-forecast.
        JSONArray contentJSONArray = SmartConfig.getConfigList(eventId);
        if(contentJSONArray == null){
            if("cashier-crm-retain-forecast".equals(eventId))
                AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"3102","Config not find "+eventId);
            return;
        }
        JSONObject finalResultJsonObj = new JSONObject();

        // Both the config list and the input map must be non-empty; otherwise the else branch
        // reports errorType -200, and its message names the input map as empty if it is, else the
        // rule config.
        if(contentJSONArray.length()>0 && inputMap.size() > 0){
            try{
                // 未开启 useRule 时不做规则计算
                if(!"true".equals(contentJSONArray.getJSONObject(0).optString(KEY_USE_RULE))){
                    // Returning here means message receives neither success nor error.
                    return;
                }
                JSONArray rules = contentJSONArray.getJSONObject(0).getJSONArray(KEY_RULE_GROUP);
                // matchRules returns an object whose result array lists the matched entries, each
                // later read for its eventCode; a missing result array is treated as a matcher
                // failure.
                JSONObject prdtResultJsonObj = RuleMatcher.getInstance().matchRules(inputMap,rules);
                finalResultJsonObj.put(KEY_EVENT_ID, eventId);
                finalResultJsonObj.put(KEY_PAGE_NAME, pageName);
                JSONArray prdtResultArray = prdtResultJsonObj.optJSONArray(KEY_RESULT);
                if (prdtResultArray != null) {
                    try {
                        finalResultJsonObj.put(KEY_RESULT,prdtResultArray);
                        // Only a non-empty match dispatches an action; an empty array still
                        // reaches success, with result set to that empty array.
                        if (prdtResultArray.length()>0) {
                            // configYoukuReportAction writes the joined event codes into the first
                            // config entry, which is then dispatched; afterwards result is
                            // replaced by that entry's extendParams, so success carries
                            // channel_code, event_code and event_context instead of the raw match
                            // list, and alarm 1001 records it.
                            JSONObject rulesActionObj = configYoukuReportAction(contentJSONArray,finalResultJsonObj);
                            RuleActionService.doDispatchAction(rulesActionObj);
                            finalResultJsonObj.put(KEY_RESULT,rulesActionObj.optJSONObject(EventProcessorService.KEY_EXTEND_PARAMS));
                            AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"1001",finalResultJsonObj.toString());
                        }
                        message.success(finalResultJsonObj);
                    }catch (org.json.JSONException e){
                        // An org.json failure while assembling or dispatching the result goes to
                        // error with errorMsg set, plus alarm 3101.
                        finalResultJsonObj.put("errorMsg","YoukuForecastor result parse error: "+e.getMessage());
                        message.error(finalResultJsonObj);
                        AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"3101",finalResultJsonObj.toString());
                    }
                }else{
                    // A null result array is reported as errorType -200, carrying the matcher's
                    // errorMessage.
                    finalResultJsonObj.put("errorType",-200);
                    finalResultJsonObj.put("errorMsg",prdtResultJsonObj.optString("errorMessage"));
                    message.error(finalResultJsonObj);
                    AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"3101",finalResultJsonObj.toString());
                }
            }catch (org.json.JSONException ev){
                // Failures reading the config entry or its ruleGroup go to error with whatever
                // fields were already put, which may be none.
                message.error(finalResultJsonObj);
                AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"3101",ev.getMessage());
            }
        }else{
            try {
                finalResultJsonObj.put("errorType",-200);
                finalResultJsonObj.put("errorMsg",inputMap.size() == 0?"事件流为空":"规则配置为空");
                message.error(finalResultJsonObj);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            AlarmUtils.alarm(KEY_ALARM_BIZ_YOUKU,"3101",finalResultJsonObj.toString());
        }
    }
    /**
     * 解析预测结果中命中的事件码, 拼接上报参数后放入第一条动作配置的 extendParams
     * @param actionContentJSONArray 动作配置列表
     * @param finalResultJsonObj 预测结果
     * @return 第一条动作配置, 无结果或无配置时为 null
     */
    private static JSONObject configYoukuReportAction(JSONArray actionContentJSONArray, JSONObject finalResultJsonObj) {
        // Reads result back as JSON text and reparses it as an array. Empty result text or an
        // empty config list returns null, and text that does not parse as an array lands in the
        // catch branch.
        JSONObject result = null;
        String prdtPredictJson = finalResultJsonObj.optString(KEY_RESULT);
        if (!TextUtils.isEmpty(prdtPredictJson) && actionContentJSONArray != null && actionContentJSONArray.length()>0) {
            try {
                JSONArray prdtResultArray = new JSONArray(prdtPredictJson);
                StringBuilder eventCode = new StringBuilder();//预测命中的事件码列表，用“,”分割
                // Each match contributes its eventCode after a leading comma, and the first comma
                // is removed afterwards: matches with codes A and B build ",A,B" and then "A,B". A
                // match without eventCode throws into the catch branch.
                for (int i = 0; i < prdtResultArray.length(); i++) {
                    JSONObject prdtResultObj = prdtResultArray.getJSONObject(i);
                    eventCode.append(",");
                    eventCode.append(prdtResultObj.getString("eventCode"));
                }
                if (eventCode.length() > 0) {
                    eventCode.deleteCharAt(0);
                }
                JSONObject extendParam = new JSONObject();
                extendParam.put("channel_code", "ClientForecast");
                extendParam.put("event_code", eventCode.toString());
                extendParam.put("event_context", "");
                // The first config entry is modified in place rather than copied, so the array
                // obtained from SmartConfig.getConfigList holds the new extendParams afterwards.
                result = actionContentJSONArray.getJSONObject(0);//取第一条动作配置
                result.put(EventProcessorService.KEY_EXTEND_PARAMS, extendParam);
            } catch (org.json.JSONException e) {
                // On a parse failure a fresh object is returned whose extendParams holds only
                // errorMsg, so the caller still gets a non-null action.
                result = new JSONObject();
                JSONObject extendParam = new JSONObject();
                try{
                    extendParam.put("errorMsg", e.getMessage());
                    result.put(EventProcessorService.KEY_EXTEND_PARAMS, extendParam);
                    LogUtils2.error(TAG,e.getMessage());
                }catch (org.json.JSONException e1){
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * Records the event first and then starts the forecast with the same JSON, so the add is
     * issued before the forecast reads the event map; the return value reflects only the add, not
     * the forecast.
     */
    public static boolean addActionEventAndForecast(String json,ISmartServiceCallBack<JSONObject> message){
        boolean result = addActionEvent(json);
        getForecast(json,message);
        return result;
    }

    /**
     * Starts an on-device Trigger forecast and hands its result to callback. If the DEVICE_AI
     * capability is unsupported, an id is empty or inputMap is null, it only logs an error object
     * and returns, so callback is not called; callback is also not called when initTrigger returns
     * null.
     */
    public static void getForecast(String eventId, String pageName, HashMap inputMap, Callback callback) {
        if (!FunctionSupportFacade.isSupported("DEVICE_AI") ||
                TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pageName) || inputMap == null) {
            try {
                // The error object is built only so it can be logged; no caller receives it.
                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                params.put(SmartService.KEY_EVENT_ID, eventId);
                params.put("errorType", -200);
                params.put(SmartService.KEY_PAGE_NAME, pageName);
                params.put("errorMsg", "getForecast: params has empty! ");
                LogUtils2.error(TAG,"getForecast: error:" + params.toJSONString());
            } catch (Exception e) {

            }
            return;
        }
        try {
            Trigger trigger = initTrigger(pageName,eventId, inputMap);
            if(trigger == null)
                return;
            trigger.compute(callback);
        } catch (Exception e) {
            LogUtils2.error(TAG,"Trigger error:" + e.getMessage());
        }
    }

    /**
     * Variant that computes the forecast with a callback whose onSuccess is empty, so the outcome
     * is discarded; the JSON entry points that take no callback use it.
     */
    public static void getForecast(String eventId, String pageName, HashMap inputMap) {
        if (!FunctionSupportFacade.isSupported("DEVICE_AI") ||
                TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pageName) || inputMap == null) {
            try {
                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                params.put(SmartService.KEY_EVENT_ID, eventId);
                params.put("errorType", -200);
                params.put(SmartService.KEY_PAGE_NAME, pageName);
                params.put("errorMsg", "getForecast: params has empty! ");
                LogUtils2.error(TAG,"getForecast: error:" + params.toJSONString());
            } catch (Exception e) {

            }
            return;
        }
        try {
            Trigger trigger = initTrigger(pageName,eventId, inputMap);
            if(trigger == null)
                return;
            trigger.compute(new Callback(){
                @Override
                protected void onSuccess(Forecast forecast) {
                }
            });
        } catch (Exception e) {
            LogUtils2.error(TAG,"Trigger error:" + e.getMessage());
        }
    }

    /**
     * Variant that translates the Trigger outcome into ISmartServiceCallBack calls. A null message
     * returns at once; guard failures call error with eventId, pageName, errorType -200 and a
     * fixed errorMsg.
     */
    public static void getForecast(String eventId, String pageName, HashMap inputMap, ISmartServiceCallBack<JSONObject> message) {
        if(message == null){
            return;
        }
        if (!FunctionSupportFacade.isSupported("DEVICE_AI") ||
                TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pageName) || inputMap == null) {
            try {
                JSONObject params = new JSONObject();
                params.put(SmartService.KEY_EVENT_ID, eventId);
                params.put("errorType", -200);
                params.put(SmartService.KEY_PAGE_NAME, pageName);
                params.put("errorMsg", "getForecast: params has empty! ");
                message.error(params);
            } catch (Exception e) {

            }
            LogUtils2.error(TAG,"getForecast: params has empty! ");
            return;
        }
        try {
            Trigger trigger = initTrigger(pageName,eventId, inputMap);
            // A null trigger, which initTrigger returns in browse mode or on empty input, leaves
            // message uncalled.
            if(trigger == null)
                return;
            trigger.compute(new Callback(){
                @Override
                protected void onSuccess(Forecast forecast) {
                    try {
                        JSONObject resultMsg = new JSONObject();
                        resultMsg.put(SmartService.KEY_EVENT_ID, eventId);
                        // errorType is 0 for a valid forecast and -100 otherwise, and both cases
                        // go to success; pageName is taken from the forecast's scene and errorMsg
                        // from its description.
                        resultMsg.put("errorType", forecast.isValid()?0:-100);
                        resultMsg.put(SmartService.KEY_PAGE_NAME, forecast.getScene());
                        resultMsg.put("errorMsg", forecast.getDesc());
                        message.success(resultMsg);
                    } catch (org.json.JSONException e) {
                        message.error(new JSONObject());
                    }

                }

                @Override
                protected void onFailure(int errorCode, String errorMessage) {
                    try {
                        // Trigger failures carry the requested eventId, pageName and errorMessage
                        // to error; the numeric errorCode is not passed on.
                        JSONObject resultMsg = new JSONObject();
                        resultMsg.put(SmartService.KEY_EVENT_ID, eventId);
                        resultMsg.put(SmartService.KEY_PAGE_NAME, pageName);
                        resultMsg.put("errorMsg", errorMessage);
                        message.error(resultMsg);
                    } catch (org.json.JSONException e) {
                        message.error(new JSONObject());
                    }
                }
            });
        } catch (Exception e) {
            LogUtils2.error(TAG,"Trigger error:" + e.getMessage());
        }
    }

    /**
     * Builds a Trigger using the page as scene, the eventId and the args map, with a fixed trigger
     * type of 2. It returns null in browse mode or when any input is empty or null, and callers
     * treat null as no forecast.
     */
    private static Trigger initTrigger(String pageName, String eventId, HashMap args) {
        if(!isNext())
            return null;
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(eventId) || args == null) return null;

        Trigger trigger = new Trigger.Builder()
                .scene(pageName)
                .eventId(eventId)
                .args(args)
                .triggerType(2)
                .create();
        return trigger;
    }

    private static boolean isNext(){
        // True unless DesignateModeProviderProxy reports browse mode for the app context;
        // initTrigger uses this to skip forecasting in that mode.
        return !DesignateModeProviderProxy.isBrowseMode(AppInfoProvider2.getAppContext());
    }

    /**
     * 取出缓存的广播事件, 未要求保留时一并消费掉
     */
    public static com.alibaba.fastjson.JSONObject consumeBroadcastByEvent(String eventType, Map params){
        // Returns the cached broadcast payload for eventType, or null. An entry missing from
        // memory is filled from local storage for the current ytid, limited by the configured
        // default days. The entry is consumed from memory and local storage only when params is
        // non-null and its storage value is not no_consume; a null params leaves it cached.
        LogUtils2.info(TAG, "consumeBroadcastByEvent : " + eventType + "    params:" + (params != null?JSON.toJSONString(params):""));
        // broadcastMap is shared with SendBroadcastAction and is created here if it is still null.
        if(SendBroadcastAction.broadcastMap == null){
            SendBroadcastAction.broadcastMap = new HashMap<>();
        }
        if (!SendBroadcastAction.broadcastMap.containsKey(eventType)){
            ClientInfo clientInfo = ClientInfo.getInstance();
            if(clientInfo != null && !TextUtils.isEmpty(clientInfo.getYtid())){
                com.alibaba.fastjson.JSONObject lastLocalData = SmartConfig.getLastLocalDataByYtid(eventType, SmartPayConfig.getEcEventBroadcastDefaultDays(), clientInfo.getYtid());
                if(lastLocalData != null){
                    SendBroadcastAction.broadcastMap.put(eventType, lastLocalData);
                }
            }
        }

        if(SendBroadcastAction.broadcastMap.containsKey(eventType)){
            com.alibaba.fastjson.JSONObject broadcastValue = SendBroadcastAction.broadcastMap.get(eventType);
            // For example, params {storage=no_consume} returns the payload and keeps it, while {}
            // or {storage=once} returns it and removes it.
            if (params != null && (!params.containsKey("storage") || !"no_consume".equals(params.get("storage").toString()))){
                SendBroadcastAction.broadcastMap.remove(eventType);
                ClientInfo clientInfo = ClientInfo.getInstance();
                if(clientInfo != null && !TextUtils.isEmpty(clientInfo.getYtid())){
                    SmartConfig.deleteLocalDataByYtid(eventType,SmartPayConfig.getEcEventBroadcastDefaultDays(),clientInfo.getYtid());
                }
            }
            // Alarm 4010 marks a hit and 4011 a miss; both record the caller's from parameter, or
            // unknow when it is absent.
            AlarmUtils.alarm(KEY_ALARM_BIZ,"4010","from:" + (params != null && params.containsKey("from")?params.get("from").toString():"unknow"));
            return broadcastValue;
        }else{
            AlarmUtils.alarm(KEY_ALARM_BIZ,"4011","from:" + (params != null && params.containsKey("from")?params.get("from").toString():"unknow"));
            return null;
        }
    }

    /**
     * Callback form of consumeBroadcastByEvent with the same loading and consuming rules, plus
     * special handling of CREATE_ORDER_NO_PAY. On a miss only alarm 4011 is raised, and message is
     * not called.
     */
    public static void consumeBroadcastByEvent(String eventType, Map<String,String> params, ISmartServiceCallBack<JSONObject> message){
        LogUtils2.info(TAG, "consumeBroadcastByEvent : " + eventType + "    params:" + (params != null?JSON.toJSONString(params):""));
        if(SendBroadcastAction.broadcastMap == null){
            SendBroadcastAction.broadcastMap = new HashMap<>();
        }
        if (!SendBroadcastAction.broadcastMap.containsKey(eventType)){
            ClientInfo clientInfo = ClientInfo.getInstance();
            if(clientInfo != null && !TextUtils.isEmpty(clientInfo.getYtid())){
                com.alibaba.fastjson.JSONObject lastLocalData = SmartConfig.getLastLocalDataByYtid(eventType,SmartPayConfig.getEcEventBroadcastDefaultDays(),clientInfo.getYtid());
                if(lastLocalData != null){
                    SendBroadcastAction.broadcastMap.put(eventType, lastLocalData);
                }
            }
        }

        // consumeNormal is cleared whenever a CREATE_ORDER_NO_PAY entry is cached, so that event
        // type never takes the normal return and is never removed by this method; its result, if
        // any, comes only from the CRM lookup below.
        boolean consumeNormal = true;

        if(eventType.equals("CREATE_ORDER_NO_PAY")
                && SendBroadcastAction.broadcastMap.containsKey(eventType)){
            consumeNormal = false;
            // The cached entry must carry a createOrderNoPayTS no older than ONE_DAY_LONG; e.g. an
            // entry stamped 25 hours earlier fails this test, and message is never called.
            if(SendBroadcastAction.broadcastMap.get(eventType).containsKey("createOrderNoPayTS")
                    && System.currentTimeMillis()-SendBroadcastAction.broadcastMap.get(eventType).getLong("createOrderNoPayTS") <= ONE_DAY_LONG){

                //单独处理缓存的广播事件
                JSONArray jsonObj = SmartConfig.getConfigList("custom_create_order_no_pay");
                // Only the first entry of the custom_create_order_no_pay config is used, and it
                // must hold an action object; dataSource and sceneCode are read with getString, so
                // a missing one goes to the catch below and then to error.
                if(jsonObj != null && jsonObj.length()>0){
                    JSONObject onlineAction = jsonObj.optJSONObject(0);
                    if(onlineAction != null && onlineAction.has("action") && onlineAction.optJSONObject("action") != null){
                        JSONObject actionJsonObj = onlineAction.optJSONObject("action");
                        try {
                            String dataSource = actionJsonObj.getString("dataSource");
                            String sceneCode = actionJsonObj.getString("sceneCode");
                            HashMap<String,String> pairParams = new HashMap<>();
                            pairParams.put("onlyContents","true");

                            // Only a crm data source with a non-empty sceneCode starts the
                            // CRM_ONLY lookup, with onlyContents set to true; any other data
                            // source ends with no callback.
                            if("crm".equals(dataSource) && !TextUtils.isEmpty(sceneCode)){
                                MainApi.getConfigByScene("CRM_ONLY", sceneCode, pairParams, new MainApi.GetConfigFinishListener() {
                                    @Override
                                    public void onSuccess(String sceneCode, JSONObject crmJsonObj) {
                                        // The CRM object must contain both not_displayed and link;
                                        // otherwise the success handler returns without calling
                                        // message.
                                        if(crmJsonObj != null && crmJsonObj.has("CRM")){
                                            JSONObject dataJsonObj = crmJsonObj.optJSONObject("CRM");
                                            if(dataJsonObj != null && dataJsonObj.has("not_displayed") && dataJsonObj.has("link")){
                                                String link = dataJsonObj.optString("link");
                                                // The link is kept only when it starts with the
                                                // scheme prefix checked here; any other link becomes
                                                // null, and nothing further happens.
                                                if(link != null && link.startsWith("youku:")){

                                                }else{
                                                    link = null;
                                                }
                                                if(!TextUtils.isEmpty(link)){
                                                    try{
                                                        // The nested action object inside actionJsonObj
                                                        // receives the link as its value, and it must also
                                                        // contain extra and report; otherwise the handler
                                                        // returns without a callback after value has already
                                                        // been written.
                                                        actionJsonObj.getJSONObject("action").put("value",link);
                                                        if(actionJsonObj.getJSONObject("action").has("extra") && actionJsonObj.getJSONObject("action").has("report")){
                                                            actionJsonObj.getJSONObject("action").getJSONObject("extra").put("value",link);
                                                            // title and subtitle are copied only when non-empty,
                                                            // while scm and not_displayed are always written,
                                                            // possibly as empty strings.
                                                            if(!TextUtils.isEmpty(dataJsonObj.optString("title"))){
                                                               actionJsonObj.put("title",dataJsonObj.optString("title"));
                                                            }
                                                            if(!TextUtils.isEmpty(dataJsonObj.optString("subtitle"))){
                                                                actionJsonObj.put("subtitle",dataJsonObj.optString("subtitle"));
                                                            }
                                                            actionJsonObj.getJSONObject("action").getJSONObject("report").put("scm",dataJsonObj.optString("scm"));
                                                            actionJsonObj.getJSONObject("action").put("not_displayed",dataJsonObj.optString("not_displayed"));

                                                        }else{
                                                            return;
                                                        }
                                                        JSONObject resultObj = new JSONObject();
                                                        resultObj.put(RuleActionService.KEY_PARAMS,actionJsonObj);
                                                        // success receives actionJsonObj, which is the
                                                        // config's action object with the CRM fields merged
                                                        // in, and alarm 5000 logs it.
                                                        message.success(actionJsonObj);
                                                        AlarmUtils.alarm(KEY_ALARM_BIZ,"5000","custom_create_order_no_pay dataSourceCRM success " + actionJsonObj.toString());
                                                    }catch (Exception e){
                                                        JSONObject resultObj = new JSONObject();
                                                        try{
                                                            resultObj.put("errorMsg",e.getMessage());
                                                        }catch (org.json.JSONException ev){
                                                            ev.printStackTrace();
                                                        }
                                                        message.error(resultObj);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(String errMsg) {
                                        // A failed lookup reaches error with the failure text as
                                        // errorMsg and raises alarm 5001.
                                        LogUtils2.info(TAG,"getConfigByScene Error Msg:" + errMsg);
                                        JSONObject resultObj=new JSONObject();
                                        try{
                                            resultObj.put("errorMsg",errMsg);
                                        }catch (org.json.JSONException e){
                                            e.printStackTrace();
                                        }
                                        message.error(resultObj);
                                        AlarmUtils.alarm(KEY_ALARM_BIZ,"5001","custom_create_order_no_pay dataSourceCRM Failed:" + resultObj.toString());
                                    }
                                });
                            }

                        }catch (Exception e){
                            JSONObject resultObj = new JSONObject();
                            try{
                                resultObj.put("errorMsg",e.getMessage());
                            }catch (org.json.JSONException ev){
                                ev.printStackTrace();
                            }
                            message.error(resultObj);
                        }

                    }
                }
            }
        }
        // Normal path: the same consume rule as the returning form applies. The fastjson payload
        // is converted to an org.json JSONObject by round-tripping its JSON text, and a conversion
        // failure sends an empty object to error.
        if(consumeNormal && SendBroadcastAction.broadcastMap.containsKey(eventType)){

            com.alibaba.fastjson.JSONObject broadcastValue = SendBroadcastAction.broadcastMap.get(eventType);
            if (params != null && (!params.containsKey("storage") || !"no_consume".equals(params.get("storage").toString()))){
                SendBroadcastAction.broadcastMap.remove(eventType);
                ClientInfo clientInfo = ClientInfo.getInstance();
                if(clientInfo != null && !TextUtils.isEmpty(clientInfo.getYtid())){
                    SmartConfig.deleteLocalDataByYtid(eventType,SmartPayConfig.getEcEventBroadcastDefaultDays(),clientInfo.getYtid());
                }
            }
            AlarmUtils.alarm(KEY_ALARM_BIZ,"4010","from:" + (params != null && params.containsKey("from")?params.get("from").toString():"unknow"));
            try{
                JSONObject v = new JSONObject(broadcastValue.toJSONString());
                message.success(v);
            }catch (org.json.JSONException e){
                message.error(new JSONObject());
            }

        }else{
            AlarmUtils.alarm(KEY_ALARM_BIZ,"4011","from:" + (params != null && params.containsKey("from")?params.get("from").toString():"unknow"));
        }
    }

    /**
     * Registers LoginAndPayReceiver for the login, logout and H5 pay actions and
     * UserInfoUpdateReceiver for member updates, both on the application context. The flag is set
     * at the end even when the context is null and nothing was registered, so later calls do not
     * retry.
     */
    public static void registerBroadcast(){
        if(isBroadcastRegisted)
            return;
        Context context = AppContextHolder.getApplicationContext();
        LoginAndPayReceiver mPayReceiver = new LoginAndPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youku.action.LOGIN");
        filter.addAction("com.youku.action.LOGOUT");
        filter.addAction("com.youku.action.H5_PAY");

        if (context != null) {
            // From API 34 the overload with a flags argument is used, since receivers registered
            // at runtime must then declare whether they are exported; older levels use the plain
            // overload.
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(mPayReceiver, filter, 0x00000004);
            } else {
                context.registerReceiver(mPayReceiver, filter);
            }
        }
        LogUtils2.info("YCUTCS", "registerBroadcast:pay state login state");

        // 注册会员信息更新广播
        UserInfoUpdateReceiver mUserInfoUpdateReceiver = new UserInfoUpdateReceiver();
        IntentFilter mUserInfoUpdateIntentFilter = new IntentFilter(UserInfoUpdateReceiver.memberUpdatedAction);
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(mUserInfoUpdateReceiver, mUserInfoUpdateIntentFilter, 0x00000004);
            } else {
                context.registerReceiver(mUserInfoUpdateReceiver, mUserInfoUpdateIntentFilter);
            }
        }
        LogUtils2.info("YCUTCS", "registerBroadcast:ACCS_VIP_INFO_MEMBER_UPDATED");
        isBroadcastRegisted = true;
    }

    /**
     * Registers one IUserListener with VipUserService whose isNeedUpdateRights always answers true
     * and logs each query; the flag stops repeat registration.
     */
    public static void registerVipInfo(){
        if(isVipinfoRegisted)
            return;
        LogUtils2.info("YCUTCS", "registerVipInfo: user rights notice");

        VipUserService.getInstance().registerListener(new IUserListener() {
            @Override
            public boolean isNeedUpdateRights() {
                LogUtils2.info("YCUTCS", "isNeedUpdateRights: user rights notice");
                return true;
            }
        });
        isVipinfoRegisted = true;
    }

    public static void setOrderIdByOutId(String orderId,String outOrderId){
        // Records the orderId to outOrderId mapping only when SmartConfig.orderIdByOutId exists,
        // then logs a custom order_pay_no event with value 1, which addActionEvent turns into an
        // increment of 1 on custom_order_pay_no plus a times config action.
        if(SmartConfig.orderIdByOutId != null){
            SmartConfig.orderIdByOutId.put(orderId,outOrderId);
            SmartService.addActionEvent("{\"behaviorDimension\":\"order_pay_no\",\"behaviorType\":\"custom\",\"biz\":\"cashier\",\"dimensionValue\":1}");
        }

    }

    public static void getForecastByOrange(String oScene,String oEventId,HashMap oInputMap, ISmartServiceCallBack<JSONObject> resultMessage){

    }

    public static final String KEY_ALARM_BIZ_ACCS = "YKSmartCRMManager_ACCS";
    public static final String KEY_ALARM_BIZ_GET = "YKSmartCRMManager_get";
}
