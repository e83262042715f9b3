/*
 * Sends an asynchronous request to a URL through the app's network library and reports the outcome
 * to an INetCallback, either as an AdNetResponse on success or as an error code and message on
 * failure. The network backend is chosen per call from an A/B switch in the remote config.
 */
package com.youku.xadsdk.base.util;

import android.text.TextUtils;

import com.alimm.xadsdk.base.net.AdNetResponse;
import com.alimm.xadsdk.base.net.INetCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.network.Callback;
import com.youku.network.HttpRequests;
import com.youku.network.NetworkResponse;
import com.youku.network.config.YKNetworkConfig;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.config.AbTestConfig;
import com.youku.xadsdk.config.AdConfigManager;

public class HttpUtils {

    private static final String TAG = "HttpUtils";

    public static void sendRequest(final String url, final INetCallback listener) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "sendRequest: url = " + url + ", callback = " + listener);
        }

        // An empty or null URL fails at once with code -1 and no request is made; a null listener
        // makes that failure silent.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed(-1, "Empty URL");
            }
            return;
        }

        HttpRequests.RequestBuilder2 builder = new HttpRequests.RequestBuilder2();
        builder.url(url);

        AbTestConfig abTestConfig =  AdConfigManager.getInstance().getOrangeConfig().getAbTestConfig();
        // The switch list entry "network_upgrade" selects the network SDK call type; a missing A/B
        // config or an absent entry falls back to OkHttp.
        boolean isNetworkUpgrade = (abTestConfig != null && abTestConfig.isInSwitchList("network_upgrade"));
        LogUtils.d(TAG, "HttpUtils isNetworkUpgrade: " + isNetworkUpgrade);
        if (isNetworkUpgrade){
            builder.callType(YKNetworkConfig.CallType.NETWORKSDK);
        }else{
            builder.callType(YKNetworkConfig.CallType.OKHTTP);
        }

        builder.autoRedirect(false);

        builder.build().asyncCall(new Callback() {
            @Override
            public void onFinish(NetworkResponse networkResponse) {
                // With no listener the response is discarded, so the request still runs but
                // nothing is reported.
                if (listener == null) {
                    return;
                }

                if (networkResponse == null) {
                    listener.onFailed(-1, "No Data");
                    return;
                }

                AdNetResponse adNetResponse = new AdNetResponse(networkResponse.getErrorCode(),
                        networkResponse.getErrorMessage(), networkResponse.getResponseCode(), networkResponse.getBytedata());

                adNetResponse.setCallSucceed(networkResponse.isCallSuccess());
                if (networkResponse.isCallSuccess()) {
                    listener.onSuccess(adNetResponse);
                } else {
                    listener.onFailed(networkResponse.getErrorCode(), networkResponse.getErrorMessage());
                }
            }
        });
    }
}
