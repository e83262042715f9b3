/*
 * Public entry for reading scene configuration and for subscribing to its changes.
 * getConfigByScene dispatches on the source string: SMART_ONLY reads locally filtered cashier
 * config synchronously, and CRM_ONLY asks CRMApi for the code as given. CRM_PRIOR maps the code
 * through SceneCodeCenter, asks CRMApi, and falls back to the local config when that fails.
 * Results reach the caller wrapped in one JSONObject under a "SMART" or "CRM" key, and each
 * outcome is reported to the alarm platform with its own code. Registration keeps one listener per
 * CRM scene code and hooks an AccsStub into AccsDispatcher whenever it adds to an empty map.
 */
package com.youku.smartpaysdk.api;

import android.text.TextUtils;

import com.youku.accs.accsmanager.dispatcher.AccsDispatcher;
import com.youku.accs.accsmanager.listener.AccsListener;
import com.youku.smartpaysdk.accs.AccsStub;
import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.util.AlarmUtils;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商业化SDK对外提供入口
 * 用于获取场景配置
 * 注册配置变化监听器
 */
public class MainApi {

    /**
     * Created on first need and kept for reuse.
     */
    private static AccsStub accsListener;       //与ACCS对接的接口
    /**
     * Raw map from CRM scene code to OnConfigChangedListener; a later registration for the same
     * code replaces the earlier one.
     */
    private static Map configListeners = new HashMap();

    /**
     * 获取元素配置的入口
     * @param source    获取配置的来源
     * @param sceneCode 场景编码
     * @param params    扩展字段
     * @param listener  获取配置的回调
     */
    public static void getConfigByScene(final String source,
                                        final String sceneCode,
                                        Map<String, String> params,
                                        final GetConfigFinishListener listener){
        LogUtils2.d("SmartPaySDK-MainApi",
                "getConfigByScene: source = " + source + " sceneCode = " + sceneCode
                        + " extendParams = " + (params == null ? "empty" : params.toString()));

        // When the switch is off, or when input is missing below, the listener is never called, so
        // the caller gets no callback at all.
        if(!SmartPayConfig.isGetConfigSwitchOn()){
            LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: switch is closed");
            return;
        }

        if(!TextUtils.isEmpty(source) && !TextUtils.isEmpty(sceneCode) && listener != null) {
            AlarmUtils.alarm("YKSmartCRMManager_get", "1019", source+":"+sceneCode);

            // Shared by the callbacks below. In CRM_PRIOR mode, a throw after the CRM key was set
            // falls back to smart, so the object can then hold both CRM and SMART keys.
            final JSONObject result = new JSONObject();
            final String[] errorReason = {""};

            // This branch runs synchronously, so the listener is called before getConfigByScene
            // returns.
            if ("SMART_ONLY".equals(source)) {
                // A null array means the filter produced nothing for this code, and it is reported
                // as a failure with alarm 1010.
                JSONArray smartResult = getSmartConfigBySmartScene(sceneCode, params);
                if(smartResult == null) {
                    errorReason[0] = "smart only result null";
                    LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                    listener.onFailed(errorReason[0]);
                    AlarmUtils.alarm("YKSmartCRMManager_get", "1010", source+":"+sceneCode+":"+errorReason[0]);
                    return;
                }
                try {
                    result.put("SMART", smartResult);
                    LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: smart only result = " + result.toString());
                    listener.onSuccess("SMART", result);
                    AlarmUtils.alarm("YKSmartCRMManager_get", "1009", source+":"+sceneCode);
                } catch(Exception e) {
                    errorReason[0] = "smart only result put error = " + e.getMessage();
                    LogUtils2.e("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                    listener.onFailed(errorReason[0]);
                    AlarmUtils.alarm("YKSmartCRMManager_get", "1010", source+":"+sceneCode+":"+errorReason[0]);
                }

            } else if ("CRM_ONLY".equals(source) || "CRM_PRIOR".equals(source)){
                // CRM_ONLY skips both the code mapping and the smart fallback.
                final boolean isCrm = "CRM_ONLY".equals(source);

                {
                    String crmSceneCode = sceneCode;
                    // Mapping applies only when SceneCodeCenter has a nonempty CRM code; otherwise
                    // the given code is used.
                    if (!isCrm && !TextUtils.isEmpty(SceneCodeCenter.getCrmSceneCode(sceneCode))) {
                        crmSceneCode = SceneCodeCenter.getCrmSceneCode(sceneCode);
                    }
                    getCrmConfigByCrmScene(crmSceneCode, params, new CRMApi.GetCRMConfigFinishListener() {

                        @Override
                        public void onSuccess(JSONObject crmResult) {
                            try {
                                result.put("CRM", crmResult);
                                if (isCrm) {
                                    LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: crm only result = " + result.toString());
                                } else {
                                    LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: crm prior result crm = " + result.toString());
                                }
                                listener.onSuccess("CRM", result);
                                // Only decides the alarm text: an absent or empty contents array
                                // adds " contents_null". When the request set onlyContents,
                                // crmResult is a single content object, so this inspects that
                                // object's own contents field.
                                boolean isHasContents = (crmResult !=null && crmResult.optJSONArray("contents") != null)
                                        && crmResult.optJSONArray("contents").length() > 0;
                                AlarmUtils.alarm("YKSmartCRMManager_get", "1007", source + ":" + sceneCode
                                        + (isHasContents ? "" : " contents_null")
                                );
                            } catch (Exception e) {
                                // An exception here may come from the caller's onSuccess. After
                                // it, the same listener also receives onFailed or, in prior mode,
                                // a smart result.
                                if (isCrm) {
                                    errorReason[0] = "crm only result put error " + e.getMessage();
                                    LogUtils2.e("SmartPaySDK-MainApi", "getConfigByScene: crm only result put error " + e.getMessage());
                                    listener.onFailed(errorReason[0]);

                                    AlarmUtils.alarm("YKSmartCRMManager_get", "1008", source + ":" + sceneCode + ":" + errorReason[0]);
                                } else {
                                    fallbackToSmartConfig();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String reason) {
                            // Also reached synchronously when CRMApi's switch is closed or the
                            // code is empty, before any request is sent.
                            if (isCrm) {
                                errorReason[0] = "crm only result failed, reason = " + reason;
                                LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                                listener.onFailed(errorReason[0]);

                                AlarmUtils.alarm("YKSmartCRMManager_get", "1008", source + ":" + sceneCode + ":" + errorReason[0]);
                            } else {
                                //如果失败 则返回smart中的
                                fallbackToSmartConfig();
                            }
                        }

                        // Uses the caller's original scene code, which getSmartConfigByCrmScene
                        // either maps to a smart code or uses directly.
                        private void fallbackToSmartConfig() {
                            LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: crm prior result crm null, attempt smart");
                            JSONArray smartResult = getSmartConfigByCrmScene(sceneCode, params);
                            if (smartResult == null) {
                                errorReason[0] = "crm prior result smart null";
                                LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                                listener.onFailed(errorReason[0]);
                                AlarmUtils.alarm("YKSmartCRMManager_get", "1010", source + ":" + sceneCode + ":" + errorReason[0]);
                                return;
                            }

                            try {
                                result.put("SMART", smartResult);
                                LogUtils2.d("SmartPaySDK-MainApi", "getConfigByScene: crm prior result smart = " + result.toString());
                                listener.onSuccess("SMART", result);
                                AlarmUtils.alarm("YKSmartCRMManager_get", "1009", source + ":" + sceneCode);
                            } catch (Exception e) {
                                errorReason[0] = "crm prior result smart put error " + e.getMessage();
                                LogUtils2.e("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                                listener.onFailed(errorReason[0]);
                                AlarmUtils.alarm("YKSmartCRMManager_get", "1010", source + ":" + sceneCode + ":" + errorReason[0]);
                            }
                        }
                    });
                }

            } else{
                // Any other source fails with its own alarm code.
                errorReason[0] = "source is error";
                LogUtils2.e("SmartPaySDK-MainApi", "getConfigByScene: " + errorReason[0]);
                listener.onFailed(errorReason[0]);
                AlarmUtils.alarm("YKSmartCRMManager_get", "1020", source+":"+sceneCode);
            }
        } else {
            LogUtils2.e("SmartPaySDK-MainApi", "getConfigByScene: not have necessary input");
        }
    }

    /**
     * Early guard ahead of CRMApi, which repeats the empty check; the listener must be non-null
     * here.
     */
    private static void getCrmConfigByCrmScene(final String crmSceneCode, Map<String, String> params, final CRMApi.GetCRMConfigFinishListener listener){
        if(TextUtils.isEmpty(crmSceneCode)){
            LogUtils2.e("SmartPaySDK-MainApi", "getCrmConfigByCrmScene: " + "crmSceneCode is null");
            listener.onFailed("crmSceneCode is null");
            return;
        }
        CRMApi.getConfigBySceneCode(crmSceneCode, params, listener);
    }

    //获取patch数据
    //如果入参crmSceneCodes为单个码值，就返回一个 拥有单个值的map对象
    //如果入参crmSceneCodes为多个,用逗号分割，就返回一个 拥有多个值的map对象
    public static void getPatchCrmConfigByCrmScenes(final String crmSceneCodes, Map<String, String> patchParams, final CRMApi.GetCRMConfigFinishListener listener){
        // A null listener throws here, while the success and failure wrappers below check for
        // null.
        if(TextUtils.isEmpty(crmSceneCodes)){
            LogUtils2.e("SmartPaySDK-MainApi", "getPatchCrmConfigByCrmScenes: " + "crmSceneCodes is null");
            listener.onFailed("crmSceneCodes is null");
            return;
        }
        // Wraps the batch map under a CRM key, so {"a":{...}} becomes {"CRM":{"a":{...}}}. A put
        // failure is reported through onFailed.
        CRMApi.getPatchConfigBySceneCodes(crmSceneCodes, patchParams, new CRMApi.GetCRMConfigFinishListener() {
            @Override
            public void onSuccess(JSONObject result) {
                if(listener != null){
                    JSONObject retcontents = new JSONObject();
                    try {
                        retcontents.put("CRM",result);
                        listener.onSuccess(retcontents);
                    } catch (JSONException e) {
                        listener.onFailed(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailed(String reason) {
                if(listener != null){
                    listener.onFailed(reason);
                }
            }
        });

    }


    private static JSONArray getSmartConfigByCrmScene(String crmSceneCode, Map<String, String> params){
        // If no smart code is mapped, the given code is used directly. Callers treat a null
        // result as failure.
        String smartSceneCode = SceneCodeCenter.getSmartSceneCode(crmSceneCode);
        if(TextUtils.isEmpty(smartSceneCode)){
            LogUtils2.e("SmartPaySDK-MainApi", "getCrmConfigByScene: no smartSceneCode can match " + crmSceneCode + ", direct use");
            smartSceneCode = crmSceneCode;
        }
        return getSmartConfigBySmartScene(smartSceneCode, params);
    }

    /**
     * Returns null for an empty code. Otherwise it returns the cashier business config filtered by
     * this code, where null also counts as failure for callers.
     */
    private static JSONArray getSmartConfigBySmartScene(final String smartSceneCode, final Map<String, String> params){
        if(TextUtils.isEmpty(smartSceneCode)){
            LogUtils2.e("SmartPaySDK-MainApi", "getSmartConfigBySmartScene: smartSceneCode is null");
            return null;
        }

        return BizConfigFilter.getConfigByBiz("cashier",smartSceneCode,params);

    }

    /**
     * 注册配置变化监听器
     * 如果注册了多个，就按最后一个执行
     * @param source    监听器来源
     * @param sceneCode 场景的唯一编码
     * @param listener  回调接口
     */
    public static void registerConfigChangeBySceneCode(String source,String sceneCode,
                                                       OnConfigChangedListener listener){
        LogUtils2.d("SmartPaySDK-MainApi",
                "registerConfigChangeBySceneCode: source = " + source + " sceneCode = " + sceneCode);
        // An empty code is ignored before any alarm or registration.
        if(TextUtils.isEmpty(sceneCode)){
            return;
        }
        // The alarm code embeds the scene code; for example, scene "x" reports code 1013x.
        AlarmUtils.alarm("YKSmartCRMManager_ACCS", "1013"+sceneCode, "register_scene:"+sceneCode);
        // SMART_ONLY codes only get the alarm; nothing is registered for them.
        if ("SMART_ONLY".equals(source)) {
            //不支持ACCS推送
        } else if ("CRM_ONLY".equals(source) || "CRM_PRIOR".equals(source)|| TextUtils.isEmpty(source)) {
            // Reached for CRM_ONLY, CRM_PRIOR or an empty source. An empty source maps codes the
            // same way as CRM_PRIOR, and any other source registers nothing.
            String crmSceneCode = sceneCode;
            if (!"CRM_ONLY".equals(source) && !TextUtils.isEmpty(SceneCodeCenter.getCrmSceneCode(crmSceneCode))) {
                crmSceneCode = SceneCodeCenter.getCrmSceneCode(crmSceneCode);
                LogUtils2.d("SmartPaySDK-MainApi", "registerConfigChangeBySceneCode: sceneCode matched crmSceneCode = " + crmSceneCode);
            }

            // Registers the ACCS stub only when no listener is stored yet, so later registrations
            // reuse that one subscription.
            if (configListeners.isEmpty()) {
                LogUtils2.d("SmartPaySDK-MainApi", "registerConfigChangeByScene: registerAccsListener");
                if(accsListener == null){
                    accsListener = new AccsStub();
                }
                AccsDispatcher.getInstance().registerAccsListener((AccsListener) accsListener);
            }
            // Keyed by the mapped CRM code, so a CRM_PRIOR registration for a code and a CRM_ONLY
            // registration for its mapped code share one slot.
            configListeners.put(crmSceneCode, listener);
        }
    }


    /**
     * 获取配置的回调
     */
    public interface GetConfigFinishListener {
        /**
         * source is "SMART" or "CRM" and names the key under which result carries the config.
         */
        void onSuccess(String source, JSONObject result);
        void onFailed(String reason);
    }

    /**
     * 监听配置变化的方法定义
     */
    public interface OnConfigChangedListener{
        void onChanged(String sceneCode, String entityId, JSONObject oldConfig, JSONObject newConfig);
    }
}
