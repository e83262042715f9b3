/*
 * Sends a device-score request through an Mtop instance. The caller's parameter map gets the
 * device brand and model added and is serialized into a version 1.0 request for the configured
 * API, without ecode or session. The asynchronous result is handed to DeviceScoreRequester
 * together with the caller's callback.
 */
package com.youku.arch.apm.core.net;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.youku.arch.apm.core.evaluator.DeviceScoreRequester;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

@Keep
public class DefaultNetFetcherMtopImpl implements ApmNetFetcher {

    private static final String TAG = "NetFetcherMtopImpl";

    private final Mtop mTopInstance;
    private final String mtopApi;
    private final String mTtid;

    public DefaultNetFetcherMtopImpl(Mtop instance, String mtopApi, String mTtid) {
        mTopInstance = instance;
        this.mtopApi = mtopApi;
        this.mTtid = mTtid;
    }

    @Override
    public void request(NetFetchDataRequestBean request,
                        final com.youku.arch.apm.core.net.INetFetchCallback callback) {
        // With no Mtop instance the method returns without ever invoking the callback.
        if (mTopInstance == null) {
            Log.e(TAG, "device request fail, not init success!");
            return;
        }

        // Writes into the caller's own map, so these keys replace any brand or deviceModel entries
        // it already held.
        request.mRequestParams.put("brand",Build.BRAND);
        request.mRequestParams.put("deviceModel",Build.MODEL);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(mtopApi);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedSession(false);
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(request.mRequestParams));

        mTopInstance.build(mtopRequest, mTtid).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                DeviceScoreRequester.handleMtopEvent(event, callback);
            }
        }).asyncRequest();
    }

}
