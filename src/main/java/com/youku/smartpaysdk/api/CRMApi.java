/*
 * Fetches CRM configuration over MTOP, either for one scene code or for a comma-separated batch of
 * codes. Each entry point checks the global switch and its input, adds the code or codes to the
 * request parameters, and hands an anonymous callback to the matching MTOP manager. That callback
 * parses the response and passes either a result or a failure reason to the caller's listener. It
 * then updates a shared static cache keyed by scene code: success stores the scene's config and
 * failure removes it.
 */
package com.youku.smartpaysdk.api;

import android.text.TextUtils;

import com.youku.smartpaysdk.config.SmartPayConfig;
import com.youku.smartpaysdk.manager.CrmInfoGetConfigMtopManager;
import com.youku.smartpaysdk.manager.CrmInfoGetPatchConfigMtopManager;
import com.youku.smartpaysdk.util.LogUtils2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CRMApi {
    /**
     * Maps a scene code to its config object. It is written after each listener call and may hold
     * null when a single-scene response had no contents.
     */
    private final static Map<String, JSONObject> crmConfigCache = new HashMap<>();

    public static void getConfigBySceneCode(final String crmSceneCode,
                                            Map<String, String> extendParams,
                                            final GetCRMConfigFinishListener listener) {
        // A one-element array, so the anonymous callback can assign the reason while the variable
        // stays final.
        final String[] errorReason = {""};

        if (!SmartPayConfig.isGetCrmConfigSwitchOn()) {
            errorReason[0] = "switch is closed";
            LogUtils2.e("SmartPaySDK-CRMApi", "getConfigBySceneCode: " + errorReason[0]);
            // These early failures call the listener directly, without the null check the callback
            // paths use, so a listener must be supplied.
            listener.onFailed(errorReason[0]);
            return;
        }

        if (TextUtils.isEmpty(crmSceneCode)) {
            errorReason[0] = "crmSceneCode is empty";
            LogUtils2.e("SmartPaySDK-CRMApi", "getConfigBySceneCode: " + errorReason[0]);
            listener.onFailed(errorReason[0]);
            return;
        }

        // A non-null caller map is modified in place, and touch_point_code overwrites any value
        // the caller already put there.
        if(extendParams == null){
            extendParams = new HashMap<>();
        }
        extendParams.put("touch_point_code", crmSceneCode);
        // Alias the callback reads later to check the onlyContents flag.
        final Map requestParams = extendParams;

        CrmInfoGetConfigMtopManager.getInstance().fetchConfig(extendParams, new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent me, Object object) {
                try {
                    MtopResponse mtopResponse = null;
                    if (me != null){
                        mtopResponse = me.getMtopResponse();
                    }
                    JSONObject result;

                    // A null event or a null response takes the same failure path as an API error.
                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        LogUtils2.d("SmartPaySDK-CRMApi", "onFinished: success");
                        result = mtopResponse.getDataJsonObject();
                        if (result == null) {
                            errorReason[0] = "response result json is null";
                            LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: success, but " + errorReason[0]);
                            notifyCrmFailed(errorReason[0]);
                            return;
                        }

                        JSONObject contents = null;
                        if (result != null && result.has("contents")) {
                            JSONArray contentsArray = result.optJSONArray("contents");
                            if (contentsArray != null && contentsArray.length() > 0) {
                                // Only the first element is used, reparsed from its string form.
                                // For example, contents [{"a":1},{"b":2}] yields {"a":1}, and a
                                // non-object element throws into the catch below.
                                contents = new JSONObject(contentsArray.optString(0));
                            }
                        }

                        // With onlyContents set to "true", the listener receives just that first
                        // element instead of the whole data object, and a missing element becomes
                        // a failure.
                        if (requestParams != null && "true".equals(requestParams.get("onlyContents"))) {
                            if (contents == null) {
                                errorReason[0] = "contents is null";
                                LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: " + errorReason[0]);
                                notifyCrmFailed(errorReason[0]);
                                return;
                            } else {
                                result = contents;
                            }
                        }

                        LogUtils2.d("SmartPaySDK-CRMApi", "onFinished: success, result = " + String.valueOf(contents));
                        // The listener gets result, which is the whole data object unless
                        // onlyContents applied, while the cache always gets contents.
                        notifyCrmSuccess(result, contents);

                    } else {
                        errorReason[0] = "response not success";
                        LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: " + errorReason[0]);
                        notifyCrmFailed(errorReason[0]);
                    }
                } catch (Exception e) {
                    // An exception thrown by the listener's onSuccess also lands here. That
                    // listener can then receive onFailed as well, and the cache entry is removed.
                    errorReason[0] = "response error = " + e.getMessage();
                    LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: " + errorReason[0]);
                    notifyCrmFailed(errorReason[0]);
                }
            }

            private void notifyCrmSuccess(JSONObject result, JSONObject contents) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                crmConfigCache.put(crmSceneCode, contents);
            }

            private void notifyCrmFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                }
                crmConfigCache.remove(crmSceneCode);
            }
        });
    }



    //patch接口，批量获取scene对应的配置
    public static void getPatchConfigBySceneCodes(final String crmSceneCodes,
                                                  Map<String, String> extendParams,
                                                  final GetCRMConfigFinishListener listener) {
        final String[] errorReason = {""};

        if (!SmartPayConfig.isGetCrmConfigSwitchOn()) {
            errorReason[0] = "switch is closed";
            LogUtils2.e("SmartPaySDK-CRMApi", "getPatchConfigBySceneCodes: " + errorReason[0]);
            listener.onFailed(errorReason[0]);
            return;
        }

        if (TextUtils.isEmpty(crmSceneCodes)) {
            errorReason[0] = "crmSceneCodes is empty";
            LogUtils2.e("SmartPaySDK-CRMApi", "getConfigBySceneCode: " + errorReason[0]);
            listener.onFailed(errorReason[0]);
            return;
        }

        // No trimming is done, so "a, b" requests "a" and " b".
        final String[] sceneCodes = crmSceneCodes.split(",");

        // split never returns null, but a string made only of commas yields an empty array; for
        // example, ",," fails here.
        if(sceneCodes == null || sceneCodes.length <  1){
            errorReason[0] = "no many crmSceneCodes ";
            LogUtils2.e("SmartPaySDK-CRMApi", "getConfigBySceneCode: " + errorReason[0]);
            listener.onFailed(errorReason[0]);
            return;
        }

        if(extendParams == null){
            extendParams = new HashMap<>();
        }
        // The whole comma-separated string goes out under the scene key, and a non-null caller map
        // is modified in place.
        extendParams.put("scene", crmSceneCodes);

        CrmInfoGetPatchConfigMtopManager.getInstance().fetchConfig(extendParams, new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent me, Object object) {
                try {
                    MtopResponse mtopResponse = null;
                    if (me != null){
                        mtopResponse = me.getMtopResponse();
                    }
                    JSONObject result;
                    if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                        LogUtils2.d("SmartPaySDK-CRMApi", "onFinished: success");
                        result = mtopResponse.getDataJsonObject();
                        // A missing data object or a missing result key counts as a failure.
                        if(result == null || !result.has("result")){
                            errorReason[0] = "response result json is null";
                            LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: success, but " + errorReason[0]);
                            notifyFailed(errorReason[0]);
                            return;
                        }
                        // getJSONObject throws if result is not an object, which lands in the
                        // catch below.
                        JSONObject resobj = result.getJSONObject("result");
                        JSONArray contentsArray = null;
                        if (resobj != null && resobj.has("content_list")) {
                            contentsArray = resobj.optJSONArray("content_list");
                        }
                        // Maps each requested scene code to that scene's data_ext. A missing or
                        // empty content_list still succeeds, with an empty object.
                        JSONObject sceneCategoryMap = new JSONObject();
                        if (contentsArray != null && contentsArray.length()> 0) {
                            // For each requested code, the first item whose scene matches wins.
                            // For example, codes "a,b" with items [{scene:b, data_ext:X},
                            // {scene:a, data_ext:Y}] give {a:Y, b:X}. A code with no match gets no
                            // key, and org.json's put with a null data_ext also leaves the key
                            // out.
                            for (String sceneCode : sceneCodes) {
                                for (int i = 0; i < contentsArray.length(); i++) {
                                    JSONObject contentItem = contentsArray.optJSONObject(i);
                                    if (contentItem != null) {
                                        String scene = contentItem.optString("scene");
                                        if (!TextUtils.isEmpty(scene) && scene.equals(sceneCode)) {
                                            sceneCategoryMap.put(scene, contentItem.optJSONObject("data_ext"));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        LogUtils2.d("SmartPaySDK-CRMApi", "onFinished: success, result = " + sceneCategoryMap.toString());
                        notifySuccess(sceneCategoryMap);

                    } else {
                        errorReason[0] = "response not success";
                        LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: " + errorReason[0]);
                        notifyFailed(errorReason[0]);
                    }
                } catch (Exception e) {
                    errorReason[0] = "response error = " + e.getMessage();
                    LogUtils2.e("SmartPaySDK-CRMApi", "onFinished: " + errorReason[0]);
                    notifyFailed(errorReason[0]);
                }
            }

            private void notifySuccess(JSONObject result) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
                // Codes absent from the map make getJSONObject throw. Each is caught separately,
                // so the other codes are still cached and an absent code keeps any older cache
                // entry.
                for (String sceneCode : sceneCodes) {
                    try {
                        crmConfigCache.put(sceneCode, result.getJSONObject(sceneCode));
                    } catch (JSONException e) {
                        LogUtils2.e("SmartPaySDK-CRMApi", "notifySuccess: exception " + e.getMessage());
                    }
                }
            }

            private void notifyFailed(String reason) {
                if (listener != null) {
                    listener.onFailed(reason);
                }
                // Failure clears every requested code from the cache.
                for (String sceneCode : sceneCodes) {
                    crmConfigCache.remove(sceneCode);
                }
            }
        });
    }

    /**
     * Callback for both entry points; onSuccess gets either the single-scene result or the batch
     * map from scene code to data_ext.
     */
    public interface GetCRMConfigFinishListener {
        void onSuccess(JSONObject result);

        void onFailed(String reason);
    }

}
