/*
 * Bridges the provider interface to CRMApi: the scene code and map are passed through unchanged,
 * and the SDK's success JSON or error text is relayed to the caller's listener.
 */
package com.youku.middlewareservice_impl.provider.vip;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.vip.CrmSdkProvider;
import com.youku.smartpaysdk.api.CRMApi;

import java.util.Map;

import org.json.JSONObject;

@Keep
public class CrmSdkProviderImpl implements CrmSdkProvider {
    @Override
    public void getConfigBySceneCode(String sceneCode, Map<String,String> map, CrmSdkProviderListener listener) {
        // The listener is called directly inside the callback with no null check, so it must be
        // non-null.
        CRMApi.getConfigBySceneCode(sceneCode, map, new CRMApi.GetCRMConfigFinishListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                listener.onSuccess(jsonObject);
            }

            @Override
            public void onFailed(String errorMsg) {
                listener.onFailed(errorMsg);
            }
        });
    }
}
