/*
 * Turns a rule result from the operations platform into a flat string map and hands it to
 * ActionRouter. doDispatchAction copies the "action" object and any extend params into one map,
 * then picks a branch by operationChannel, sets ACTION_TYPE and the branch's own keys, routes the
 * map and reports it to the optional callback; for broadcasts, handleBroadCast does the routing
 * instead. doAction takes one action object and does one of three things: asks
 * RuleCalculateService to run a scored configuration, records the object as event data when its
 * actionKey is "mark", or routes its fields directly. Apart from the static key names, no state is
 * kept between calls.
 */
package com.youku.smartpaysdk.service;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.TypeReference;
import com.youku.smartpaysdk.config.ActionRouter;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.DataUtils2;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class RuleActionService {
    /**
     * ACTION_TYPE is the map key the router receives, and the constants that follow are values for
     * it; each branch of doDispatchAction writes exactly one of them before routing.
     */
    public static String KEY_ACTION_TYPE = "ACTION_TYPE";
    public static String KEY_ACTION_SUBMIT_CRM_INFO = "SUBMIT_CRM_INFO";
    public static String KEY_ACTION_SUBMIT_BASE_INFO = "SUBMIT_BASE_INFO";
    public static String KEY_ACTION_TRIGGER_USER_TOUCH = "TRIGGER_USER_TOUCH";
    public static String KEY_ACTION_SEND_BROADCAST = "SEND_BROADCAST";
    public static String KEY_ACTION_TRIGGER_POPLAYER = "TRIGGER_POPLAYER";
    public static String KEY_ACTION_MEGA_CHECK = "MEGA_CHECK";

    public static String KEY_MEGATAG = "MEGATAG";//运营平台，mega ID
    public static String KEY_TARGET_VIP_TYPE = "TARGET_VIP_TYPE";
    public static String KEY_PARAMS = "params";//运营平台，接入方传入的入参
    public static String KEY_OPERATION_CHANNEL = "operationChannel";//运营平台出参，动作执行通道
    public static String KEY_BUCKET_INFO = "bucketInfo";//运营平台出参，分桶出参
    public static String KEY_TYPE = "type";
    public static String KEY_SCENE = "scene";

    public static String KEY_POP_EVENT = "POP_EVENT";//运营平台出参，收银台窗口事件KEY
    public static String KEY_POP_PARAM = "POP_PARAM";//运营平台出参，收银台窗口事件参数


    public static final String TAG = "RuleActionService";


    //端侧动作调度
    public static void doDispatchAction(JSONObject jsonObject) {
        // Same dispatch with no callback, so the result is only routed and never reported back.
        doDispatchAction(jsonObject, null);
    }

    /**
     * Every path ends in at most one callback: success after routing, success with an unrouted map
     * when no branch matches, or error with the map built so far if a JSON read throws.
     */
    public static void doDispatchAction(JSONObject jsonObject, SmartService.ISmartServiceCallBack<HashMap<String, String>> smartServiceCallBack) {

        // Both "action" and operationChannel are required. Without either, the method reports
        // an error with an empty map and returns.
        if (jsonObject == null || !jsonObject.has("action")
                || !jsonObject.has(KEY_OPERATION_CHANNEL)) {
            if (smartServiceCallBack != null) {
                smartServiceCallBack.error(new HashMap<String, String>());
            }
            return;
        }
        try {
            // Reports a "2000" alarm tagged biz_customId_channel, with empty parts for missing
            // fields; for example biz "vip", no customId and channel "push" give "2000 ::
            // vip__push". Any failure here is ignored so it cannot stop the dispatch.
            AlarmUtils.alarm("vip_smartpay_sdk", "2000 :: " + (jsonObject.has(EventProcessorService.KEY_BIZ) ? jsonObject.getString(EventProcessorService.KEY_BIZ) : "") + "_" + (jsonObject.has("customId") ? jsonObject.getString("customId") : "") + "_" + jsonObject.getString(KEY_OPERATION_CHANNEL), jsonObject.toString());
        } catch (Exception e) {
        }

        // Declared outside the try so the error callback can still receive whatever was collected
        // before a failure.
        HashMap<String, String> tempActionMap = new HashMap<>();
        try {
            JSONObject mActionJSONObject = jsonObject.getJSONObject("action");
            try {
                Iterator<String> actionKeys = mActionJSONObject.keys();
                while (actionKeys.hasNext()) {
                    String key = actionKeys.next();
                    // org.json's getString turns a nested object into its JSON text, so a "params"
                    // object is stored here as a string that is parsed again below.
                    tempActionMap.put(key, mActionJSONObject.getString(key));
                }
            } catch (Exception e) {
            }

            // Merge the extend params into the action map and into the action's own params
            JSONObject mEXTEND_PARAMS = null;
            try {
                if (jsonObject.has(EventProcessorService.KEY_EXTEND_PARAMS)) {
                    String strExtend = jsonObject.getString(EventProcessorService.KEY_EXTEND_PARAMS);
                    if (!TextUtils.isEmpty(strExtend)) {
                        mEXTEND_PARAMS = new JSONObject(strExtend);

                        Iterator<String> extendParasKeys = mEXTEND_PARAMS.keys();

                        JSONObject mActionConfig = null;
                        // If the action's params text is not valid JSON, the parse throws before
                        // the loop, so no extend key is merged at all, while mEXTEND_PARAMS stays
                        // set.
                        if (tempActionMap.containsKey(KEY_PARAMS)) {
                            String actionParams = tempActionMap.get(KEY_PARAMS).toString();
                            mActionConfig = new JSONObject(actionParams);
                        }
                        while (extendParasKeys.hasNext()) {
                            String key = extendParasKeys.next();
                            // Extend values win over action keys of the same name. Example: action
                            // params {"a":"1"} and extend params {"b":"2"} give a top-level b=2
                            // and params {"a":"1","b":"2"}.
                            tempActionMap.put(key, mEXTEND_PARAMS.getString(key));

                            if (mActionConfig != null && mActionConfig instanceof JSONObject) {
                                mActionConfig.put(key, mEXTEND_PARAMS.getString(key));
                            }
                        }

                        if (mActionConfig != null && mActionConfig.length() > 0) {
                            // An empty params object is left in its original form rather than
                            // replaced.
                            tempActionMap.put(KEY_PARAMS, mActionConfig.toString());
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Channel names are matched case-insensitively, so "PUSH" and "push" take the same
            // branch.
            String operationChannel = jsonObject.getString(KEY_OPERATION_CHANNEL);
            if ("sms".equalsIgnoreCase(operationChannel)
                    || "subscription".equalsIgnoreCase(operationChannel)
                    || "push".equalsIgnoreCase(operationChannel)
                    || "horn".equalsIgnoreCase(operationChannel)
                    || "call".equalsIgnoreCase(operationChannel)
                    || "messagecenter".equalsIgnoreCase(operationChannel)) {
                if (mActionJSONObject != null) {
                    // Scene defaults to cashier_desk unless the action gives a non-empty scene.
                    String scene = "cashier_desk";
                    if(mActionJSONObject.has(KEY_SCENE) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_SCENE))){
                        scene = mActionJSONObject.getString(KEY_SCENE) ;
                    }
                    String type = "sms";
                    // The type starts as the channel name itself; for example the channel "Horn"
                    // gives type "horn".
                    if(!"sms".equalsIgnoreCase(operationChannel)){
                        if("subscription".equalsIgnoreCase(operationChannel)){
                            type = "subscription";
                        }else if("push".equalsIgnoreCase(operationChannel)){
                            type = "push";
                        }else if("horn".equalsIgnoreCase(operationChannel)){
                            type = "horn";
                        }else if("call".equalsIgnoreCase(operationChannel)){
                            type = "call";
                        }else if("messagecenter".equalsIgnoreCase(operationChannel)){
                            type = "messagecenter";
                        }
                    }
                    // A non-empty params.type overrides the channel-derived type. Here params must
                    // be a nested object, since getJSONObject throws on a string value and that
                    // sends the call to the error callback.
                    if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null
                            && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_TYPE)
                            && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TYPE))){
                        type = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TYPE) ;
                    }
                    // The whole input, not just the action, goes along as actionConfig text.
                    tempActionMap.put("actionConfig", jsonObject.toString());
                    tempActionMap.put(KEY_ACTION_TYPE, KEY_ACTION_TRIGGER_USER_TOUCH);

                    tempActionMap.put(KEY_SCENE, scene);
                    tempActionMap.put(KEY_TYPE, type);

                    ActionRouter.getInstance().route(tempActionMap);

                    if (smartServiceCallBack != null) {
                        smartServiceCallBack.success(tempActionMap);
                    }
                    return;
                }
            } else if ("server".equalsIgnoreCase(operationChannel)) {
                if (mActionJSONObject != null) {
                    String targetVipType = null;
                    String customizeActions = null;
                    // The target VIP type and MEGATAG are each read from the action's top level
                    // first and from its params only when the top-level value is missing or empty.
                    if (mActionJSONObject.has(KEY_TARGET_VIP_TYPE) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_TARGET_VIP_TYPE))) {
                        targetVipType = mActionJSONObject.getString(KEY_TARGET_VIP_TYPE);
                    } else if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_TARGET_VIP_TYPE) && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TARGET_VIP_TYPE))) {
                        targetVipType = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TARGET_VIP_TYPE);
                    }

                    if (mActionJSONObject.has(KEY_MEGATAG) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_MEGATAG))) {
                        customizeActions = mActionJSONObject.getString(KEY_MEGATAG);
                    } else if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_MEGATAG) && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_MEGATAG))) {
                        customizeActions = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_MEGATAG);
                    }
                    // Without a MEGATAG nothing is routed and control falls through to the plain
                    // success callback below.
                    if (!TextUtils.isEmpty(customizeActions)) {
                        //提交基础mega信息
                        tempActionMap.put(KEY_ACTION_TYPE, KEY_ACTION_SUBMIT_BASE_INFO);
                        tempActionMap.put(KEY_MEGATAG, customizeActions);

                        if (!TextUtils.isEmpty(targetVipType)) {
                            tempActionMap.put(KEY_TARGET_VIP_TYPE, targetVipType);
                        }

                        ActionRouter.getInstance().route(tempActionMap);
                        if (smartServiceCallBack != null) {
                            smartServiceCallBack.success(tempActionMap);
                        }
                        return;
                    }
                }
            } else if ("crm".equalsIgnoreCase(operationChannel)) {
                // The crm branch needs the raw extend params text, which is passed on unchanged as
                // the CRM payload.
                if (mActionJSONObject != null && jsonObject.has(EventProcessorService.KEY_EXTEND_PARAMS) && !TextUtils.isEmpty(jsonObject.getString(EventProcessorService.KEY_EXTEND_PARAMS))) {
                    String customizeActions = jsonObject.getString(EventProcessorService.KEY_EXTEND_PARAMS);
                    String targetVipType = null;
                    if (mActionJSONObject.has(KEY_TARGET_VIP_TYPE) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_TARGET_VIP_TYPE))) {
                        targetVipType = mActionJSONObject.getString(KEY_TARGET_VIP_TYPE);
                    } else if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_TARGET_VIP_TYPE) && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TARGET_VIP_TYPE))) {
                        targetVipType = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_TARGET_VIP_TYPE);
                    }
                    // The outer check already requires this text to be non-empty, so this test
                    // passes whenever it is reached.
                    if (!TextUtils.isEmpty(customizeActions)) {
                        tempActionMap.put(KEY_ACTION_TYPE, KEY_ACTION_SUBMIT_CRM_INFO);
                        tempActionMap.put(EventProcessorService.KEY_EXTEND_PARAMS, customizeActions);

                        if (!TextUtils.isEmpty(targetVipType)) {
                            tempActionMap.put(KEY_TARGET_VIP_TYPE, targetVipType);
                        }
                        ActionRouter.getInstance().route(tempActionMap);
                        if (smartServiceCallBack != null) {
                            smartServiceCallBack.success(tempActionMap);
                        }
                        return;
                    }
                }
            } else if ("broadcast".equalsIgnoreCase(operationChannel)) {
                if (mActionJSONObject != null) {
                    // Either spelling pair is accepted: KEY_ACTION with KEY_EVENT, or action with
                    // event, each pair both non-empty.
                    boolean isTrue = (mActionJSONObject.has("KEY_ACTION") && !TextUtils.isEmpty(mActionJSONObject.getString("KEY_ACTION")) && mActionJSONObject.has("KEY_EVENT") && !TextUtils.isEmpty(mActionJSONObject.getString("KEY_EVENT"))) ||
                            (mActionJSONObject.has("action") && !TextUtils.isEmpty(mActionJSONObject.getString("action")) && mActionJSONObject.has("event") && !TextUtils.isEmpty(mActionJSONObject.getString("event")));
                    // ACTION_TYPE is set before handleBroadCast, so it is already in the map that
                    // method merges into and routes.
                    if (isTrue && mActionJSONObject.has(KEY_PARAMS) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_PARAMS))) {
                        tempActionMap.put(KEY_ACTION_TYPE, KEY_ACTION_SEND_BROADCAST);

                        // Here handleBroadCast does the routing. The success callback fires
                        // unless that call throws, even if nothing was routed.
                        handleBroadCast(jsonObject, mActionJSONObject, mEXTEND_PARAMS, tempActionMap);

                        if (smartServiceCallBack != null) {
                            smartServiceCallBack.success(tempActionMap);
                        }
                        return;
                    }
                }
            } else if ("poplayer".equalsIgnoreCase(operationChannel) || "corner".equalsIgnoreCase(operationChannel)) {
                if (mActionJSONObject != null) {
                    String customizeActions = null;
                    // The pop event and pop param are read from the action's top level first, then
                    // from its params.
                    if (mActionJSONObject.has(KEY_POP_EVENT) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_POP_EVENT))) {
                        customizeActions = mActionJSONObject.getString(KEY_POP_EVENT);
                    } else if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_POP_EVENT) && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_POP_EVENT))) {
                        customizeActions = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_POP_EVENT);
                    }
                    String popParam = null;
                    if (mActionJSONObject.has(KEY_POP_PARAM) && !TextUtils.isEmpty(mActionJSONObject.getString(KEY_POP_PARAM))) {
                        popParam = mActionJSONObject.getString(KEY_POP_PARAM);
                    } else if (mActionJSONObject.has(KEY_PARAMS) && mActionJSONObject.getJSONObject(KEY_PARAMS) != null && mActionJSONObject.getJSONObject(KEY_PARAMS).has(KEY_POP_PARAM) && !TextUtils.isEmpty(mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_POP_PARAM))) {
                        popParam = mActionJSONObject.getJSONObject(KEY_PARAMS).getString(KEY_POP_PARAM);
                    }

                    if (!TextUtils.isEmpty(customizeActions)) {
                        tempActionMap.put(KEY_ACTION_TYPE, KEY_ACTION_TRIGGER_POPLAYER);
                        tempActionMap.put(KEY_POP_EVENT, customizeActions);
                        // With no pop param the event name doubles as the parameter; for example
                        // POP_EVENT "open" alone yields POP_PARAM "open".
                        if (TextUtils.isEmpty(popParam)) {
                            popParam = customizeActions;
                        }
                        tempActionMap.put(KEY_POP_PARAM, popParam);

                        ActionRouter.getInstance().route(tempActionMap);
                        if (smartServiceCallBack != null) {
                            smartServiceCallBack.success(tempActionMap);
                        }
                        return;
                    }
                }
            }

            // Reached when the channel is unknown or a branch lacks its required fields: the
            // callback still gets success, with a map holding only the copied action and extend
            // keys and no ACTION_TYPE.
            if (smartServiceCallBack != null) {
                smartServiceCallBack.success(tempActionMap);
            }

        } catch (Exception e) {
            // Any JSON read failure above ends here with a "3005" alarm and log, and the error
            // callback gets the partly built map.
            AlarmUtils.alarm("vip_smartpay_sdk", "3005", "doDispatchAction Error Msg:" + e.getMessage());
            LogUtils2.info(TAG, "doDispatchAction Error Msg:" + e.getMessage());
            if (smartServiceCallBack != null) {
                smartServiceCallBack.error(tempActionMap);
            }
        }
    }


    /**
     * Any exception, including a null action reaching action.toString(), is caught and reported as
     * a "3008" alarm; nothing is returned or called back.
     */
    public static void doAction(JSONObject action) {

        try {
            String keyString = null;
            Double timesScore = null;

            // The scored path needs one of score, grade or times, plus the biz field and
            // actionKey; otherwise the mark and routing paths are tried.
            if (action != null && (action.has("score") || action.has("grade") || action.has("times")) && action.has(EventProcessorService.KEY_BIZ) && action.has("actionKey")) {
                // Only the first key present is tried. If score exists but is not numeric,
                // getDouble throws, grade and times are skipped, and timesScore stays null, so
                // nothing runs.
                if (action.has("score") && action.get("score") != null) {
                    try {
                        timesScore = action.getDouble("score");
                        keyString = "score";
                    } catch (Exception e) {
                    }
                } else if (action.has("grade") && action.get("grade") != null) {
                    try {
                        timesScore = action.getDouble("grade");
                        // Grade is sent under the "score" label; for example {"grade":3} gives
                        // keyString "score" and timesScore 3.0.
                        keyString = "score";
                    } catch (Exception e) {
                    }
                } else if (action.has("times") && action.get("times") != null) {
                    try {
                        timesScore = action.getDouble("times");
                        keyString = "times";
                    } catch (Exception e) {
                    }
                }

                // A missing or unreadable number ends this path silently, with no alarm.
                if (timesScore != null) {
                    HashMap<String, String> tempActionMap = new HashMap<>();
                    tempActionMap.put(EventProcessorService.KEY_BIZ, action.getString(EventProcessorService.KEY_BIZ));
                    tempActionMap.put("customId", action.getString("actionKey"));
                    // MODEL_NAME is read with getString, so an action without it throws here and
                    // ends in the 3008 alarm.
                    tempActionMap.put("MODEL_NAME", action.getString("MODEL_NAME"));
                    if (action.has(EventProcessorService.KEY_EXTEND_PARAMS)) {
                        tempActionMap.put(EventProcessorService.KEY_EXTEND_PARAMS, action.getString(EventProcessorService.KEY_EXTEND_PARAMS));
                    }
                    // The anonymous callback only logs the outcome; keyString and timesScore pass
                    // the chosen label and value along with the map.
                    RuleCalculateService.doConfigAction(tempActionMap, new SmartService.ISmartServiceCallBack<JSONObject>() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            logSuccess(jsonObject);
                        }

                        @Override
                        public void error(JSONObject jsonObject) {
                            logError(jsonObject);
                        }

                        public void logSuccess(JSONObject analyseData) {
                            if (analyseData != null) {
                                LogUtils2.info(TAG, "getForecast Action : success:" + analyseData.toString());
                            }
                        }

                        public void logError(JSONObject analyseData) {
                            if (analyseData != null) {
                                LogUtils2.error(TAG, "getForecast Action : error:" + analyseData.toString());
                            }
                        }
                    }, keyString, timesScore);
                }
            } else if (action != null && action.has("actionKey") && action.getString("actionKey").equals("mark")) {
                // A "mark" action without a score is converted into a fastjson object and stored
                // as event data instead of being routed.
                com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(action.toString());
                EventProcessorService.addEventData(result);
            } else {
                // All remaining actions are parsed as a flat string map and routed as they are, so
                // the action itself must carry whatever keys the router needs.
                Map<String, String> result = com.alibaba.fastjson.JSONObject.parseObject(action.toString(), new TypeReference<Map<String, String>>() {
                });
                ActionRouter.getInstance().route(result);
            }
        } catch (Exception e) {
            // This catch also covers a null action, which fails at toString in the last branch.
            AlarmUtils.alarm("vip_smartpay_sdk", "3008", "doAction Error Msg:" + e.getMessage());
        }
    }

    /**
     * This routes only for customId "custom_create_order_no_pay" with a non-empty cashierURL in
     * the extend params. If extendParams is null, the failure is passed on with nothing routed.
     */
    private static void handleBroadCast(JSONObject jsonObject, JSONObject params, JSONObject extendParams, HashMap<String, String> tempActionMap) {
        try {
            if (jsonObject.has("customId") && "custom_create_order_no_pay".equals(jsonObject.getString("customId"))) {
                if (extendParams.has("cashierURL") && !TextUtils.isEmpty(extendParams.getString("cashierURL"))) {

                    JSONObject action = new JSONObject();
                    action.put("KEY_ACTION", "TRIGGER_SMART");
                    action.put("KEY_EVENT", "CREATE_ORDER_NO_PAY");
                    // Here params is the dispatched action object, so this looks for a nested
                    // "action" object inside it.
                    if (params != null && params.has("action")) {
                        JSONObject actionParams = params.getJSONObject("action");
                        // getJSONObject returns the stored nested object, so these writes change
                        // params itself, and the edited version is what goes under params below.
                        actionParams.put("value", extendParams.getString("cashierURL"));

                        // The order detail and URL are copied into extra only when extra already
                        // exists; extra must be an object, or getJSONObject throws.
                        if(actionParams.has("extra") && extendParams.has("orderDetail")){
                            JSONObject orderDetail = extendParams.getJSONObject("orderDetail") ;

                            actionParams.getJSONObject("extra").put("orderDetail", orderDetail);
                            actionParams.getJSONObject("extra").put("value", extendParams.getString("cashierURL"));
                        }
                        action.put(KEY_PARAMS, params);

                        // The converted action is merged over the map built by doDispatchAction,
                        // so its keys replace any of the same name before routing.
                        tempActionMap.putAll(DataUtils2.toMap(action));
                        ActionRouter.getInstance().route(tempActionMap);
                    } else {
                        // Without a nested action only the fixed KEY_ACTION and KEY_EVENT pair is
                        // merged and routed, with no params.
                        tempActionMap.putAll(DataUtils2.toMap(action));
                        ActionRouter.getInstance().route(tempActionMap);
                    }
                }
            }
        } catch (Exception e) {
            // Rethrowing as unchecked lets the failure reach doDispatchAction's catch, which sends
            // the error callback instead of success.
            throw new RuntimeException(e);
        }
    }
}
