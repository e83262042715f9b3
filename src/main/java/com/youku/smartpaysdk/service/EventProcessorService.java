/*
 * Counts behaviour events such as page views, taps, scrolls, exposes and markings, and sends
 * matching ones on to rule, forecast and alarm services. The addEventData and addUtEventData entry
 * points pass each event into addEventDataWithOrange. That method turns the event into a
 * configured action key and keeps a timestamp and trace history for the key in a 200-entry LRU
 * cache. It then runs single-event rules, multi-event sequence forecasts, a score forecast and
 * alarm counters. Each config is parsed into a static field the first time it reads non-empty and
 * is not re-read while that field is set. All state is static and shared: counters, the LRU cache,
 * payState and the forecast parameter cache.
 */
package com.youku.smartpaysdk.service;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.aibehavior.trigger.Callback;
import com.youku.smartpaysdk.config.ClientInfo;
import com.youku.smartpaysdk.config.SmartConfig;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.EventRingBuffer;
import com.youku.smartpaysdk.util.JsonPathExtractor;
import com.youku.smartpaysdk.util.LogUtils2;
import com.youku.vip.info.VipUserService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * 事件计数处理逻辑
 */
@Keep
public class EventProcessorService {

    //标记当前处于支付的哪一步
    //0 未处于支付流程
    //1 处于下单页面(收银台唤起)
    //2 处于支付页面(支付中)
    //3 支付成功
    public static int payState = 0;

    /**
     * JSON field names read by addEventData(JSONObject). A prefix built from biz and
     * behaviorDimension, together with dimensionValue, drives the counters in eventMap.
     */
    public static String KEY_BEHAVIOR_DIMENSION = "behaviorDimension";
    public static String KEY_BEHAVIOR_TYPE = "behaviorType";
    public static String KEY_DIMENSION_VALUE = "dimensionValue";
    public static String KEY_DIMENSION_MAP = "dimensionMap";

    public static String KEY_BIZ = "biz";
    public static String KEY_PARAMS = "params";
    public static String KEY_EXTEND_PARAMS = "extendParams";

    /**
     * Event type names. tryToGetEventType produces them, and addEventDataWithOrange compares them
     * with the type stored for each key in EC_action_list.
     */
    public static String KEY_EVENT_EXPOSE = "Expose";
    public static String KEY_EVENT_TAP = "Tap";
    public static String KEY_EVENT_SCROLL = "Scroll";
    public static String KEY_EVENT_PAGE = "Page";

    /**
     * Gets the same suffix and tracing as Expose. tryToGetEventType yields it only when the
     * input's own eventType field already says "Marking".
     */
    public static String KEY_EVENT_MARKING = "Marking";

    //存储事件统计数据
    private static HashMap<String,Object> eventMap = new HashMap<>();
    //存储所有事件 点击、滑动、曝光、页面
    private static LruCache<String,Object> eventLruMap = new LruCache(200);

    //记录曝光事件的key值和相关信息
    private static JSONObject actionListJso = null;
    /**
     * Parsed from EC_action_configs. In perComputingByOrange its keys pick which LRU entries are
     * sent as actionData.
     */
    private static JSONObject actionConfigsJso = null;
    /**
     * Maps a substring to a replacement action key. It is applied only to non-expose events whose
     * exact key is absent from EC_action_list.
     */
    private static JSONObject actionAdaptorIncludeConfigsJso = null;
    /**
     * Same substring-to-key mapping as the include config, but applied only to Page, Expose and
     * Marking keys after their type suffix is added.
     */
    private static JSONObject actionAdaptorHighIncludeConfigsJso = null;

    //单个事件规则匹配
    private static JSONObject singleEventMatchingConfigsJso = null;

    //业务触发规则
    public static JSONObject actionEventConfigsJso = null;
    /**
     * Action keys that perComputingByOrange skips before it looks at the vip_trade list.
     */
    public static JSONArray actionEventConfigsBlackJso = null;
    /**
     * Parameter maps keyed by forecast eventId. A cached map is reused and updated in place on
     * later forecasts, so the three config strings are read only once per eventId.
     */
    public static ConcurrentHashMap<String,HashMap> calculateCache = new ConcurrentHashMap<>();
    //事件截取actionName配置
    private static JSONObject eventParseArgsActionNameConfigsJso = null;

    /**
     * Per-key alarm config: a "key" to count under and a "type" naming a field of the action
     * object to inspect.
     */
    private static JSONObject alarmExtendConfigsJso = null;
    private static JSONArray alarmExtendBlackListConfigsJso = null;

    /**
     * Storage key for the per-date merged alarm counts kept through SmartConfig.
     */
    public static String KEY_EventToAlarmExtend = "EventToAlarmExtend";

    public static final String TAG = "EventProcessorService";
    public static final String EVENT_SMART_ACTION_ALARM = "YKSmartPay-smartAction";

    /**
     * 添加事件统计
     * @return
     */
    public static boolean addEventData(JSONObject data) {
        // Three input shapes are handled in order: a single dimension with a value, a dimensionMap
        // of several keys, or just an spm. Returns true whether or not anything matched; it
        // returns false only on an exception.
        try {
            if( data != null && data.containsKey(KEY_BEHAVIOR_DIMENSION) && data.containsKey(KEY_DIMENSION_VALUE)) {
                // With biz "cashier" and behaviorDimension "createOrder" the key is
                // "cashier_createOrder", which also moves payState to 2. An empty or missing biz
                // leaves the key as the bare dimension.
                String key = (data.containsKey(KEY_BIZ) && !TextUtils.isEmpty(data.getString(KEY_BIZ)) ? data.getString(KEY_BIZ) + "_" : "") + data.getString(KEY_BEHAVIOR_DIMENSION);
                // getLongValue gives a long, boxed to Long, so repeated events on one key add up.
                // For example, dimensionValue 1 sent twice stores 2.
                addEventData(key,data.getLongValue(KEY_DIMENSION_VALUE));
                addEventDataWithOrange(key,data);
            } else if(data != null && data.containsKey(KEY_DIMENSION_MAP) && data.getJSONObject(KEY_DIMENSION_MAP) != null) {
                JSONObject jso = data.getJSONObject(KEY_DIMENSION_MAP);
                // Each entry of dimensionMap is counted under its own key. Only Long values are
                // summed; any other value replaces the stored one.
                for(String key : jso.keySet()) {
                    Object value = jso.get(key);
                    if(value != null) {
                        addEventData(key, value);
                        // Passes the whole data object, not the single entry's value, so the event
                        // type and trace fields are read from the outer object.
                        addEventDataWithOrange(key, data);
                    }
                }
            } else if(null != data && data.containsKey("spm") && !TextUtils.isEmpty(data.getString("spm"))) {
                // An spm-only event skips the counters and goes straight to action matching.
                addEventDataWithOrange(data.getString("spm"), data);
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 添加UT事件
     */
    public static synchronized boolean addUtEventData(Map<String,String> mapData, String key){
        try{
            if(mapData != null && mapData.size()>0) {
                // Page events are keyed by spm-url; every other type is keyed by spm. A map with
                // neither field is ignored but still returns true.
                if(KEY_EVENT_PAGE.equals(key) && mapData.containsKey("spm-url") && !TextUtils.isEmpty(mapData.get("spm-url"))){
                    mapData.put("eventType", key);
                    addEventDataWithOrange(mapData.get("spm-url"),mapData);
                } else if(mapData.containsKey("spm") && !TextUtils.isEmpty(mapData.get("spm"))) {
                    mapData.put("eventType", key);
                    addEventDataWithOrange(mapData.get("spm"),mapData);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();

        }
        return false;
    }

    /**
     * 转化事件 结合配置
     * @return
     */
    public static synchronized boolean addEventDataWithOrange(String key, Object value) {
        // Turns a raw event into a configured action key, records it, and triggers the downstream
        // matchers. Returns false when the type can't be determined, the type disagrees with the
        // config, or anything throws. Otherwise it returns true, even when the key isn't
        // configured.
        LogUtils2.i("EVENT-START","eventKey："+key+"    ---:"+JSON.toJSONString(value));
        try{
            // Each config is parsed only while its field is still null and the string is
            // non-empty. A malformed config throws, the call is aborted, and the method returns
            // false.
            String orangeStrList = SmartPayConfig.getConfig("EC_action_list");
            if(null == actionListJso && !TextUtils.isEmpty(orangeStrList)) {
                actionListJso = JSONObject.parseObject(orangeStrList);
            }
            orangeStrList = SmartPayConfig.getConfig("EC_action_configs");
            if(null == actionConfigsJso && !TextUtils.isEmpty(orangeStrList)) {
                actionConfigsJso = JSONObject.parseObject(orangeStrList);
            }
            orangeStrList = SmartPayConfig.getConfig("EC_adaptor_high_include_configs");
            if(null == actionAdaptorHighIncludeConfigsJso && !TextUtils.isEmpty(orangeStrList)) {
                actionAdaptorHighIncludeConfigsJso = JSONObject.parseObject(orangeStrList);
            }
            orangeStrList = SmartPayConfig.getConfig("EC_adaptor_include_configs");
            if(null == actionAdaptorIncludeConfigsJso && !TextUtils.isEmpty(orangeStrList)) {
                actionAdaptorIncludeConfigsJso = JSONObject.parseObject(orangeStrList);
            }
            // Without EC_action_list no event is recorded or matched.
            if(null != actionListJso){
                String eventType = tryToGetEventType(value);
                if(null == eventType){
                    return false;
                }
                boolean isExposeEvent = false;
                String eventKeyResp = key;
                // 过滤适配
                if(KEY_EVENT_PAGE.equals(eventType) || KEY_EVENT_EXPOSE.equals(eventType) || KEY_EVENT_MARKING.equals(eventType)) {
                    String pdType = "2201";
                    if(KEY_EVENT_EXPOSE.equals(eventType)) {
                        pdType = "2201";
                    } else if(KEY_EVENT_PAGE.equals(eventType)) {
                        pdType = "2001";
                    } else if(KEY_EVENT_MARKING.equals(eventType)) {
                        pdType = "2201";
                    }
                    eventKeyResp = key + "." + pdType;
                    isExposeEvent = true;
                }
                boolean isFitHigh = false;
                //高优先级包含过滤
                if(isExposeEvent && !actionListJso.containsKey(eventKeyResp) && null != actionAdaptorHighIncludeConfigsJso && actionAdaptorHighIncludeConfigsJso.size()>0) {
                    for(String keyConfig : actionAdaptorHighIncludeConfigsJso.keySet()) {
                        if(eventKeyResp.indexOf(keyConfig) > -1) {
                            eventKeyResp = actionAdaptorHighIncludeConfigsJso.getString(keyConfig);
                            isFitHigh = true;
                            break;
                        }
                    }
                }
                //包含模糊过滤
                if(!isExposeEvent && !isFitHigh && !actionListJso.containsKey(eventKeyResp) && null != actionAdaptorIncludeConfigsJso && actionAdaptorIncludeConfigsJso.size()>0) {
                    for(String keyConfig : actionAdaptorIncludeConfigsJso.keySet()) {
                        if(eventKeyResp.indexOf(keyConfig) > -1) {
                            eventKeyResp = actionAdaptorIncludeConfigsJso.getString(keyConfig);
                            break;
                        }
                    }
                }

                // Loaded here so singleEventMatching, which reads only the field, sees it.
                String orangeStrList2 = SmartPayConfig.getConfig("EC_single_event_matching_configs");
                if(null == singleEventMatchingConfigsJso && !TextUtils.isEmpty(orangeStrList2)) {
                    singleEventMatchingConfigsJso = JSONObject.parseObject(orangeStrList2);
                }

                // The listed value is the expected event type. If "x.2201" maps to "Expose" but
                // the event came as Marking, the method returns false and nothing is recorded.
                if(actionListJso.containsKey(eventKeyResp)){
                    String eventTypeConf = actionListJso.getString(eventKeyResp);
                    if(!eventTypeConf.equals(eventType)){
                        return false;
                    }else{
                        boolean needToTrace = false;
                        if(KEY_EVENT_EXPOSE.equals(eventTypeConf) || KEY_EVENT_MARKING.equals(eventTypeConf) || KEY_EVENT_PAGE.equals(eventTypeConf)){
                            needToTrace = true;
                        }
                        JSONObject actionObj = null;
                        // LruCache.get also marks the entry as recently used. The stored object is
                        // changed in place, and its timestampSet gains one string timestamp per
                        // event while the entry stays cached.
                        if(getUtEventCache().get(eventKeyResp) instanceof JSONObject){
                            actionObj = (JSONObject)getUtEventCache().get(eventKeyResp);
                            JSONArray tsArry = actionObj.getJSONArray("timestampSet");
                            tsArry.add(String.valueOf(System.currentTimeMillis()));
                            actionObj.put("timestampSet",tsArry);
                        }else{
                            // Used when nothing is cached or the cached value is not a JSONObject,
                            // such as a Long; that value is replaced.
                            actionObj = new JSONObject();
                            JSONArray tsArry = new JSONArray();
                            tsArry.add(String.valueOf(System.currentTimeMillis()));
                            actionObj.put("timestampSet",tsArry);
                        }
                        String traceId = null;
                        //traceId取自最近一次时间戳
                        boolean isTimestampTrace = false;
                        boolean doReEntrant = false;
                        // Trace id precedence: exposeKey overrides traceId when both are present.
                        // Next comes extendParams.exposeKey cut to its first 13 characters. Last
                        // comes the newest timestamp, marked isTimestampTrace.
                        if(needToTrace){
                            if(value instanceof Map && value != null && (((Map) value).containsKey("traceId") || ((Map) value).containsKey("exposeKey"))){
                                if(((Map) value).containsKey("traceId")) {
                                    traceId = ((Map) value).get("traceId").toString();
                                }
                                if(((Map) value).containsKey("exposeKey")) {
                                    traceId = ((Map) value).get("exposeKey").toString();
                                }
                            }else if(value instanceof Map && value != null && ((Map) value).containsKey("extendParams") && ((Map) ((Map) value).get("extendParams")).containsKey("exposeKey")){
                                traceId = ((Map)((Map) value).get("extendParams")).get("exposeKey").toString();

                                if(traceId.length() > 13) {
                                    traceId = traceId.substring(0,13);
                                }
                            }else if(actionObj.containsKey("timestampSet") && actionObj.getJSONArray("timestampSet").size()>0){
                                JSONArray tsArry = actionObj.getJSONArray("timestampSet");
                                traceId = tsArry.getString(tsArry.size()-1);
                                isTimestampTrace = true;
                            }
                        }
                        if(!TextUtils.isEmpty(traceId)){
                            JSONObject traceMapObj = null;
                            if(!actionObj.containsKey("traceMap") || actionObj.getJSONObject("traceMap") == null){
                                traceMapObj = new JSONObject();
                            }else{
                                traceMapObj = actionObj.getJSONObject("traceMap");
                            }
                            // Only real trace ids touch traceMap. On the first sighting an entry
                            // with a timestamp is created. On a later sighting of the same id,
                            // endTimestamp is added and doReEntrant is set. Timestamp-derived ids
                            // are stored only as exposeKey.
                            if(!isTimestampTrace && traceMapObj.containsKey(traceId) && traceMapObj.getJSONObject(traceId)!=null){
                                traceMapObj.getJSONObject(traceId).put("endTimestamp",String.valueOf(System.currentTimeMillis()));
                                doReEntrant = true;
                            }else if(!isTimestampTrace && !traceMapObj.containsKey(traceId)){
                                JSONObject traceEntry = new JSONObject();
                                traceEntry.put("timestamp",String.valueOf(System.currentTimeMillis()));
                                traceMapObj.put(traceId,traceEntry);
                            }
                            // traceMapObj is always non-null at this point. exposeKey records the
                            // latest id so exposeEventNameBuilder can find its trace entry.
                            if(null != traceMapObj) {
                                actionObj.put("traceMap",traceMapObj);
                                actionObj.put("exposeKey",traceId);
                            }
                        }
                        // The event is stored in the LRU before the matchers run, so the snapshot
                        // taken by perComputingByOrange already contains it.
                        if(needToTrace){
                            LogUtils2.i("EVENT-END-1","eventKey："+eventKeyResp+"    ---:"+eventType+"    ---:"+JSON.toJSONString(value));
                            addEventDataToLru(eventKeyResp,actionObj);
                            singleEventMatching(eventKeyResp,actionObj,value);
                            smartEventMatching(eventKeyResp,actionObj,value);

                            // Traced events request a score forecast only when an id is seen
                            // again, e.g. exposeKey "k1" on its second arrival. Untraced events in
                            // the else branch request one every time.
                            if(doReEntrant){
                                LogUtils2.i("EVENT-END-3",eventKeyResp + " -- " + actionObj.toJSONString());
                                perComputingByOrange(eventKeyResp,"vip_trade_python_info");
                            }
                            addEventToAlarmExtend(eventKeyResp,actionObj);
                        }else{
                            LogUtils2.i("EVENT-END-2",eventKeyResp + " -- " + actionObj.toJSONString());
                            addEventDataToLru(eventKeyResp,actionObj);
                            singleEventMatching(eventKeyResp,actionObj,value);
                            smartEventMatching(eventKeyResp,actionObj,value);
                            perComputingByOrange(eventKeyResp,"vip_trade_python_info");
                            addEventToAlarmExtend(eventKeyResp,actionObj);
                        }
                    }
                }
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 尝试接触事件类型，先处理
     * @param object
     * @return
     */
    private static String tryToGetEventType(Object object){
        // Field precedence is ykClue_logMsg, then yc_logMsg, then behaviorType, then eventType. A
        // code outside the three handled ones gives null even if eventType is present. For
        // example, ykClue_logMsg "2101" gives Tap.
        String eventType = null;
        if(object != null && object instanceof Map){
            Map objMap = (Map)object;
            if(objMap.containsKey("ykClue_logMsg")){
                String logType = objMap.get("ykClue_logMsg").toString();
                if("2001".equals(logType)) {
                    eventType = KEY_EVENT_PAGE;
                } else if("2101".equals(logType)) {
                    eventType = KEY_EVENT_TAP;
                } else if("2201".equals(logType)) {
                    eventType = KEY_EVENT_EXPOSE;
                }
            }else if(objMap.containsKey("yc_logMsg")){
                String logType = objMap.get("yc_logMsg").toString();
                if ("2001".equals(logType)) {
                    eventType = KEY_EVENT_PAGE;
                } else if ("2101".equals(logType)) {
                    eventType = KEY_EVENT_TAP;
                } else if ("2201".equals(logType)) {
                    eventType = KEY_EVENT_EXPOSE;
                }
            }else if(objMap.containsKey("behaviorType")){
                String behaviorType = objMap.get("behaviorType").toString();
                if ("appear".equals(behaviorType) || "disAppear".equals(behaviorType) || "expose".equals(behaviorType)) {
                    eventType = KEY_EVENT_EXPOSE;
                } else if ("tap".equals(behaviorType)) {
                    eventType = KEY_EVENT_TAP;
                } else if ("scroll".equals(behaviorType)) {
                    eventType = KEY_EVENT_SCROLL;
                }
            }else if(objMap.containsKey("eventType")){
                // Taken as-is, which is how "Marking" or any custom type name enters the flow.
                eventType = objMap.get("eventType").toString();
            }
            if(!TextUtils.isEmpty(eventType)) {
                // Writes the type back into the caller's map. An unmodifiable map throws here, and
                // addEventDataWithOrange then returns false.
                objMap.put("eventType", eventType);
            }
            LogUtils2.i("EVENT-GetEventType", "tryToGetEventType:"+"eventType："+eventType+"    ---:"+JSON.toJSONString(object));
        }
        return eventType;
    }

    /**
     * 最终计算判断
     */
    public static synchronized void perComputingByOrange(String key,String configKey) {
        // Requests a score forecast when key is in the vip_trade list of EC_biz_configs and not in
        // EC_python_black_list. Both configs are loaded lazily, and only the first matching list
        // entry is acted on.
        try {
            if (actionEventConfigsJso == null) {
                String orangeStrList2 = SmartPayConfig.getConfig("EC_biz_configs");
                if (!TextUtils.isEmpty(orangeStrList2)) {
                    actionEventConfigsJso = JSONObject.parseObject(orangeStrList2);
                }
            }

            if(actionEventConfigsBlackJso == null) {
                String orangeStrList3 = SmartPayConfig.getConfig("EC_python_black_list");
                if(!TextUtils.isEmpty(orangeStrList3)) {
                    actionEventConfigsBlackJso = JSONObject.parseArray(orangeStrList3);
                }
            }
            // Without a vip_trade list no forecast is ever requested.
            if (actionEventConfigsJso != null && actionEventConfigsJso.containsKey("vip_trade")) {
                //特殊黑名单 优先级最高
                if(null != actionEventConfigsBlackJso && actionEventConfigsBlackJso.size() > 0) {
                    for(int i=0;i<actionEventConfigsBlackJso.size();i++) {
                        if(key.equals(actionEventConfigsBlackJso.getString(i))) {
                            return;
                        }
                    }
                }

                JSONArray jsoArr = actionEventConfigsJso.getJSONArray("vip_trade");
                for (int i = 0; i < jsoArr.size(); i++) {
                    if (key.equals(jsoArr.getString(i))) {
                        //标记字段等于配置的key标识
                        String paramString = SmartPayConfig.getConfig(configKey,"{\"pageName\":\"smart-action\",\"eventId\":\"smart-pay-score-forecast\"}");
                        JSONObject jsoParams = JSONObject.parseObject(paramString);

                        HashMap paramsMap = new HashMap();
                        // A cached map is the same instance that was sent earlier, so the puts
                        // below overwrite its actionData, actionName and other fields in place.
                        if(null != calculateCache && jsoParams.containsKey("eventId") && calculateCache.containsKey(jsoParams.getString("eventId"))) {
                            paramsMap = calculateCache.get(jsoParams.getString("eventId"));
                        } else {
                            paramsMap.put("actionConfig",SmartPayConfig.getConfig("EC_action_configs"));
                            paramsMap.put("actionInfo",SmartPayConfig.getConfig("EC_action_list"));
                            paramsMap.put("calculateParams",SmartPayConfig.getConfig("EC_python_config"));
                        }

                        Map valueMap = new HashMap();
                        Map utMap = EventProcessorService.getUtEventMap();
                        // actionConfigsJso is filled only by addEventDataWithOrange. Until then
                        // actionData is sent as an empty object.
                        if (null != actionConfigsJso && actionConfigsJso.keySet() != null) {
                            for (String actionKey : actionConfigsJso.keySet()) {
                                if (utMap.containsKey(actionKey)) {
                                    valueMap.put(actionKey, utMap.get(actionKey));
                                }
                            }
                        }

                        // Holds the snapshot values of only those LRU keys that EC_action_configs
                        // lists.
                        paramsMap.put("actionData", JSONObject.toJSONString(valueMap));
                        paramsMap.put("actionName", key);
                        paramsMap.put("calTime",String.valueOf(System.currentTimeMillis()));

                        org.json.JSONArray smartConfig = SmartConfig.getConfigList("smart_config");
                        if (smartConfig != null && smartConfig.length() > 0) {
                            paramsMap.put("smartConfig", smartConfig.toString());
                        }
                        // These two flags also overwrite their values in a reused cached map on
                        // each call.
                        paramsMap.put("isVip", VipUserService.getInstance().isVip() ? "yes" : "no");
                        String ytid = "";
                        if (ClientInfo.getInstance() != null) {
                            ytid = ClientInfo.getInstance().getYtid();
                        }

                        // Login is judged by a ytid longer than six characters, so a
                        // five-character ytid gives "no".
                        paramsMap.put("isLogin", (ytid != null && ytid.length() > 6) ? "yes" : "no");

                        // Success and error callbacks are empty, so the forecast result isn't used
                        // here.
                        SmartService.getForecast(paramString, paramsMap, new Callback() {
                            @Override
                            public void onSuccess(Object object) {
                                //完成

                            }

                            @Override
                            public void onError(Object errorMsg) {
                                //异常
                            }
                        });
                        // A fresh map holds eight entries: three configs, actionData, actionName,
                        // calTime, isVip and isLogin. It holds nine with smartConfig, so it passes
                        // this check whenever jsoParams has an eventId.
                        if(jsoParams.containsKey("eventId") && paramsMap != null && paramsMap.size()>7) {
                            calculateCache.put(jsoParams.getString("eventId"), paramsMap);
                        }
                        return;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain counter store, not synchronized. Longs add up: 3L then 2L gives 5L, while a later
     * non-Long value replaces the sum. Empty keys and null values are rejected with false.
     */
    public static boolean addEventData(String key, Object value) {
        if(!TextUtils.isEmpty(key) && null != value) {
            if(eventMap.containsKey(key) && value instanceof Long && eventMap.get(key) instanceof Long) {
                Long rsValue = (Long)eventMap.get(key);
                eventMap.put(key,rsValue + (Long)value);
            } else {
                eventMap.put(key, value);
            }
            // Runs on every accepted key, whatever the value, so any of the three cashier keys
            // sets the step.
            checkCashierPayState(key);
            return true;
        }
        return false;
    }

    /**
     * 检测当前处于支付的哪一步
     * @param key
     */
    private static void checkCashierPayState(String key) {
        // Only these three keys move payState. Nothing here resets it to 0 or stops it from going
        // back to an earlier step.
        if("cashier_inter_cashier".equals(key)) {
            //调用收银台
            payState = 1;
        } else if("cashier_createOrder".equals(key)) {
            //支付中
            payState = 2;
        } else if("cashier_paySuccess".equals(key)) {
            //支付成功
            payState = 3;
        }
    }

    /**
     * 获取余项表达式解析结果
     * @param key
     * @param value
     * @return
     */
    private static String getExpParserResult(String key, Object value) {
        // EC_event_parseArgs_actionName_configs
        if (eventParseArgsActionNameConfigsJso == null) {
            // A parse failure is swallowed and leaves the field null, so the config is read again
            // on the next call.
            String orangeEventParseArgsActionNameConfigsValue = SmartPayConfig.getConfig("EC_event_parseArgs_actionName_configs");
            if (!TextUtils.isEmpty(orangeEventParseArgsActionNameConfigsValue)) {
                try {
                    eventParseArgsActionNameConfigsJso = JSONObject.parseObject(orangeEventParseArgsActionNameConfigsValue);
                }catch (Exception e){

                }
            }
        }

        /**
         * 规则引擎截取部分action，后拼接下
         */
        if (null != eventParseArgsActionNameConfigsJso && eventParseArgsActionNameConfigsJso.containsKey(key) && value instanceof Map) {
            // The config maps an action key to a path resolved against the event map. For example,
            // key "a.b" whose path resolves to "x" returns "a.b.x".
            String actionPath = eventParseArgsActionNameConfigsJso.getString(key);
            String resultStr = null;
            try {
                resultStr = JsonPathExtractor.resolvePath(actionPath, (Map) value);
            }catch (Exception e){

            }
            if (!TextUtils.isEmpty(resultStr)) {
                key = key+"."+resultStr;
                return key;
            }
        }

        // null when there is no rule for the key, the value isn't a Map, or the path resolves to
        // an empty string.
        return null;
    }

    /**
     * 单个事件规则匹配
     * @param key
     * @param actionObj
     * @param value
     */
    private static void singleEventMatching(String key, JSONObject actionObj,Object value) {
        // Runs a configured custom action for this event only when the single-event switch is on.
        // A rule for the path-extended key takes priority over one for the base key.
        String expKey = getExpParserResult(key,value);
        //按照开关处理事件
        if(!SmartPayConfig.isSingleEventSwitchOn() || TextUtils.isEmpty(key) || null == singleEventMatchingConfigsJso || (!singleEventMatchingConfigsJso.containsKey(key) && !singleEventMatchingConfigsJso.containsKey(expKey))){
            return;
        }else{
            // Falls back to the base key with a "_start" or "_end" suffix from the trace state.
            // For example, base "k" after a second sighting of its exposeKey is looked up as
            // "k_end".
            if(TextUtils.isEmpty(expKey) || !singleEventMatchingConfigsJso.containsKey(expKey)) {
                if(TextUtils.isEmpty(key) || !singleEventMatchingConfigsJso.containsKey(key)) {
                    return;
                }else{
                    expKey = exposeEventNameBuilder(key,actionObj);
                }
            }

            JSONObject configObj = singleEventMatchingConfigsJso.getJSONObject(expKey);
            // Rules without customId are skipped. biz is copied as-is, and the rule's params are
            // passed on as extendParams.
            if(configObj.containsKey("customId")) {
                HashMap afterDoneRecordData = new HashMap();
                afterDoneRecordData.put("customId",configObj.getString("customId"));
                afterDoneRecordData.put(KEY_BIZ,configObj.getString(KEY_BIZ));
                afterDoneRecordData.put(KEY_EXTEND_PARAMS,configObj.getString(KEY_PARAMS));

                // Both callbacks only log the rule's customId, biz and params.
                RuleCalculateService.doConfigAction(afterDoneRecordData, new SmartService.ISmartServiceCallBack() {
                    @Override
                    public void success(Object object) {
                        logCustomSuccess((org.json.JSONObject)object);
                    }

                    @Override
                    public void error(Object object) {
                        logCustomError((org.json.JSONObject)object);
                    }

                    public void logCustomSuccess(org.json.JSONObject object){
                        LogUtils2.i("EVENT-CUSTOM-S", "customId:"+
                                configObj.getString("customId") + "    "+KEY_BIZ +":"+ configObj.getString(KEY_BIZ) +"    "+KEY_EXTEND_PARAMS +":"+ configObj.getString(KEY_PARAMS));
                    }

                    public void logCustomError(org.json.JSONObject object){
                        LogUtils2.i("EVENT-CUSTOM-E", "customId:"+
                                configObj.getString("customId") + "    "+KEY_BIZ +":"+ configObj.getString(KEY_BIZ) +"    "+KEY_EXTEND_PARAMS +":"+ configObj.getString(KEY_PARAMS));
                    }
                }, "times",1.0);
            }
        }

    }

    /**
     * Reads the traceMap entry stored under the trace id held in actionObj's "exposeKey". It appends "_end" when
     * that entry has both timestamp and a non-empty endTimestamp, and "_start" when it has only a
     * non-empty timestamp. Otherwise the key is unchanged.
     */
    private static String exposeEventNameBuilder(String key,JSONObject actionObj){
        if(actionObj != null && actionObj.containsKey("traceMap") && actionObj.getJSONObject("traceMap") != null){
            JSONObject traceMap = actionObj.getJSONObject("traceMap");
            String exposeKey = actionObj.getString("exposeKey");
            if(!TextUtils.isEmpty(exposeKey) && traceMap.containsKey(exposeKey) && traceMap.getJSONObject(exposeKey) != null){
                JSONObject exposeKeyObj = traceMap.getJSONObject(exposeKey);
                // A trace entry gets endTimestamp only when its id is seen again, so first
                // sightings end in "_start" and repeats end in "_end".
                if(exposeKeyObj.containsKey("endTimestamp") && exposeKeyObj.containsKey("timestamp") && !TextUtils.isEmpty(exposeKeyObj.getString("endTimestamp"))){
                    key = key+"_end";
                }else if(exposeKeyObj.containsKey("timestamp") && !TextUtils.isEmpty(exposeKeyObj.getString("timestamp"))){
                    key = key+"_start";
                }
            }
        }
        return key;
    }

    /**
     * 事件匹配规则
     * 根据当前事件判断，需要请求的哪些事件识别
     * @param key
     * @param actionObj
     * @param value
     */
    private static void smartEventMatching(String key, JSONObject actionObj, Object value) {
        // When the matching switch is on, the event's name goes into the shared ring buffer. The
        // path-extended key is preferred; otherwise the base key with its "_start"/"_end" suffix
        // is used.
        String expKey = getExpParserResult(key,value);

        //按照开关处理事件保存
        if(SmartPayConfig.isSmartEventMatchingOn() && (!TextUtils.isEmpty(key) || !TextUtils.isEmpty(expKey))){
            if(!TextUtils.isEmpty(expKey) && actionObj != null) {
                key = expKey;
            }else{
                if(TextUtils.isEmpty(key) || actionObj == null) {
                    return;
                }else{
                    key = exposeEventNameBuilder(key, actionObj);
                }
            }
            // The buffer is obtained with the configured size each time; later calls read it
            // through getDefaultInstance.
            EventRingBuffer.getInstance(SmartPayConfig.getSmartEventSize()).addEvent(key);
        }

        // Uses the key as possibly renamed above. With the switch off, the raw action key is
        // looked up.
        org.json.JSONObject smartEventConfig = SmartConfig.getSmartEventConfig(key);
        if(smartEventConfig == null || !smartEventConfig.has("events")){
            return;
        }else{
            org.json.JSONArray eventArry = null;
            try {
                eventArry = smartEventConfig.getJSONArray("events");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HashMap<String,org.json.JSONArray> recordParamMap = new HashMap<>();
            if(null != eventArry && eventArry.length()>0){
                for(int i=0;i<eventArry.length();i++){
                    try{
                        org.json.JSONObject eventObj = eventArry.getJSONObject(i);
                        // Only entries that have an engine and a positive times value are kept.
                        // org.json getters throw on missing fields, and the inner catch then skips
                        // just that entry.
                        if(eventObj.has("engine") && eventObj.has("times") && eventObj.getInt("times") > 0){
                            String userEventKey = null;
                            org.json.JSONObject engineObj = eventObj.getJSONObject("engine");
                            if(engineObj != null && !TextUtils.isEmpty(engineObj.getString("pageName")) && !TextUtils.isEmpty(engineObj.getString("eventid"))){
                                // Entries are grouped by "pageName^eventid", e.g.
                                // "sourcePage^smart_ty_ja004", so all rules for one target go out
                                // in a single request.
                                userEventKey = engineObj.getString("pageName")+"^"+engineObj.getString("eventid");
                            }else{
                                continue;
                            }
                            /**
                             * "engine":{
                             *    "pageName":"sourcePage",
                             *    "eventid":"smart_ty_ja004"
                             * },
                             */
                            //同事件序列
                            if(recordParamMap.containsKey(userEventKey)){
                                recordParamMap.get(userEventKey).put(eventObj);
                            }else{
                                org.json.JSONArray recordArrt = new org.json.JSONArray();
                                recordArrt.put(eventObj);
                                recordParamMap.put(userEventKey,recordArrt);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
            if(recordParamMap.size()>0){
                for(String configKey : recordParamMap.keySet()){
                    String[] keyArr = configKey.split("\\^");
                    // Rebuilds the request target from the two halves of the group key by string
                    // concatenation.
                    String eventParamString = "{\"pageName\":\""+keyArr[0]+"\",\"eventId\":\""+keyArr[1]+"\"}";

                    HashMap paramsMap = new HashMap();
                    paramsMap.put("multiEventsMatchConfigs",recordParamMap.get(configKey).toString());
                    // Sends the grouped rules together with the joined recent event history from
                    // the ring buffer.
                    paramsMap.put("multiEventsMatchString",EventRingBuffer.getDefaultInstance().joinEvents());

                    // Copied into a final local because the anonymous callback can only capture
                    // effectively final variables.
                    String finalKey = key;
                    SmartService.getForecast(eventParamString, paramsMap, new Callback() {
                        @Override
                        public void onSuccess(Object object) {
                            //完成
                        }

                        @Override
                        public void onError(Object errorMsg) {
                            //异常
                            LogUtils2.i(TAG,"eventId:"+keyArr[1]+" || eventKey:"+ finalKey);
                        }
                    });
                }
            }
        }
    }

    /**
     * 添加alarm数据
     * @param key
     * @param actionObj
     */
    public static void addEventToAlarmExtend(String key, JSONObject actionObj) {
        // Raises an alarm for each non-blacklisted key. It also bumps a per-date counter when the
        // configured field of the action object holds a usable value.
        LogUtils2.i(TAG,"addEventToAlarmExtend ---eventKey:"+key+"   actionObj:"+actionObj.toJSONString());
        try {
            boolean isUseful = false;
            if(alarmExtendBlackListConfigsJso == null) {
                String orangeStrList3 = SmartPayConfig.getConfig("EC_event_to_alarm_extend_black_list_configs");
                if(!TextUtils.isEmpty(orangeStrList3)) {
                    alarmExtendBlackListConfigsJso = JSONArray.parseArray(orangeStrList3);
                }
            }
            //特殊黑名单 优先级最高
            if(null != alarmExtendBlackListConfigsJso && alarmExtendBlackListConfigsJso.size() > 0) {
                for(int i=0;i<alarmExtendBlackListConfigsJso.size();i++) {
                    if(key.equals(alarmExtendBlackListConfigsJso.getString(i))) {
                        return;
                    }
                }
            }

            // Loaded lazily and not re-read once set, like the blacklist above.
            if(alarmExtendConfigsJso == null){
                String alarmExtendConfigs = SmartPayConfig.getConfig("EC_event_to_alarm_extend_configs");
                if(!TextUtils.isEmpty(alarmExtendConfigs)) {
                    alarmExtendConfigsJso = JSONObject.parseObject(alarmExtendConfigs);
                }
            }
            if(alarmExtendConfigsJso != null && alarmExtendConfigsJso.containsKey(key)){
                JSONObject jsoDetail = alarmExtendConfigsJso.getJSONObject(key);
                String retpKey = jsoDetail.getString("key");
                String type = jsoDetail.getString("type");
                if(!TextUtils.isEmpty(retpKey) && !TextUtils.isEmpty(type)){
                    // type names a field of actionObj. A "traceMap" object counts when some trace
                    // entry has exactly one field, i.e. only timestamp from a first sighting. Any
                    // JSONArray field, such as "timestampSet", always counts.
                    Object typeObj = actionObj.get(type);
                    if(typeObj instanceof JSONObject){
                        JSONObject jsoParamObj = (JSONObject) typeObj;
                        for(String paramKey:jsoParamObj.keySet()){
                            if(jsoParamObj.getJSONObject(paramKey) != null && jsoParamObj.getJSONObject(paramKey).size() == 1){
                                isUseful = true;
                                break;
                            }
                        }
                    }else if(typeObj instanceof JSONArray){
                        isUseful = true;
                    }
                }
                if(isUseful){
                    JSONObject recordValue = new JSONObject();
                    // Always 1 here, since this block runs only when isUseful is true.
                    recordValue.put(retpKey,isUseful?1:0);
                    // Merged into the date-keyed local store over the configured number of days.
                    // Reading it back gives the total for retpKey across those days.
                    SmartConfig.putLocalMergeDataByDate(KEY_EventToAlarmExtend,recordValue,SmartPayConfig.getEcEventAlarmExtendDays());
                    JSONObject map = SmartConfig.getEffeDaysLocalData(KEY_EventToAlarmExtend,SmartPayConfig.getEcEventAlarmExtendDays());
                    int count = map.getInteger(retpKey);
                    if(count>0){
                        // With retpKey "k" and a total of 3, the extend value is "k_3".
                        AlarmUtils.setExtendValue(retpKey,retpKey+"_"+count);
                    }
                }
            }
            // Raised for every key that passes the blacklist, even when it has no alarm config.
            AlarmUtils.alarm("YKSmartAction", "1025", key);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same add-or-replace rule as addEventData, but on the LRU cache. Each put can evict the least
     * recently used of the 200 entries, and the get in the check counts as a use.
     */
    public static boolean addEventDataToLru(String key, Object value) {
        if(!TextUtils.isEmpty(key) && null != value) {
            if(null != eventLruMap.get(key) && value instanceof Long && eventLruMap.get(key) instanceof Long) {
                Long rsValue = (Long)eventLruMap.get(key);
                eventLruMap.put(key,rsValue + (Long)value);
            } else {
                eventLruMap.put(key, value);
            }
            return true;
        }
        return false;
    }

    /**
     * 获取缓存数据statistics
     * @return
     */
    public static String getEventStatisticsString() {
        // Serializes the counter map; returns null if serialization throws.
        try{
            return JSON.toJSONString(eventMap);
        }catch (Exception e){

        }
        return null;
    }

    /**
     * 获取缓存数据statistics
     * @return
     */
    public static HashMap<String, Object> getEventMap() {
        try{
            // Returns the live static map, so changes by the caller affect later counting.
            return EventProcessorService.eventMap;
        }catch (Exception e){

        }
        return null;
    }

    /**
     * 获取缓存数据
     * @return
     */
    public static Map<String, Object> getUtEventMap() {
        // LruCache.snapshot returns a copy ordered from least to most recently used, so reading it
        // doesn't reorder the cache.
        return EventProcessorService.eventLruMap.snapshot();
    }

    /**
     * 获取缓存数据
     * @return
     */
    public static LruCache getUtEventCache() {
        // Returns the live cache, and its get calls change the eviction order.
        return EventProcessorService.eventLruMap;
    }

    /**
     * 获取缓存数据
     * @return
     */
    public static JSONObject getEventStatisticsJSON() {
        try{
            // Round-trips the counters through a JSON string to give a separate JSONObject;
            // returns null if parsing throws.
            return JSON.parseObject(getEventStatisticsString());
        }catch (Exception e){

        }
        return null;
    }
}
