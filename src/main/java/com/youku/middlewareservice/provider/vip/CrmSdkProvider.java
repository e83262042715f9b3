/*
 * Contract for fetching configuration by scene code and event map, with the JSON result or an
 * error message delivered through the nested callback.
 */
package com.youku.middlewareservice.provider.vip;

import java.util.Map;

import org.json.JSONObject;

public interface CrmSdkProvider {
    void getConfigBySceneCode(String bzId, Map<String, String> event, CrmSdkProviderListener listener);

    public interface CrmSdkProviderListener {
        void onSuccess(JSONObject jsonObject);

        void onFailed(String errMsg);
    }
}
