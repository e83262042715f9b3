/*
 * Sends a device-score request through the mtop network layer for the APM module. It adds the
 * device brand, model and utdid to the caller's request parameters. It then serializes those
 * parameters as the data of a fixed API name and version, and issues the call asynchronously. The
 * finish event is passed unchanged to DeviceScoreRequester together with the caller's callback,
 * which receives the result on whatever thread mtop delivers it.
 */
package com.youku.arch.apm.youkuimpl;

import android.os.Build;

import androidx.annotation.Keep;

import com.ut.device.UTDevice;
import com.youku.arch.apm.core.APM;
import com.youku.arch.apm.core.evaluator.DeviceScoreRequester;
import com.youku.arch.apm.core.net.ApmNetFetcher;
import com.youku.arch.apm.core.net.INetFetchCallback;
import com.youku.arch.apm.core.net.NetFetchDataRequestBean;
import com.youku.mtop.MtopHolder;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

@Keep
public final class YkMtopNetFetcherImpl implements ApmNetFetcher {
    @Override
    public void request(NetFetchDataRequestBean reqDto, final INetFetchCallback callback) {
        String ttid = MtopHolder.getTtid();
        // The puts go into reqDto's own parameter map, so the three device fields stay in the
        // caller's bean after this call.
        reqDto.mRequestParams.put("brand", Build.BRAND);
        reqDto.mRequestParams.put("deviceModel", Build.MODEL);
        reqDto.mRequestParams.put("utdid",
                UTDevice.getUtdid(APM.instance.getApplication()));
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.youku.xlp.data.getDeviceScore");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedSession(false);
        // The data string is built after the puts, so the payload includes the brand, model and
        // utdid.
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(reqDto.mRequestParams));
        MtopHolder.getMtopInstance()
                .build(mtopRequest, ttid)
                .addListener(
                        new MtopCallback.MtopFinishListener() {
                            @Override
                            public void onFinished(
                                    MtopFinishEvent mtopAdapterFinishEvent,
                                    Object obj) {
                                DeviceScoreRequester.handleMtopEvent(
                                        mtopAdapterFinishEvent,
                                        callback);
                            }
                        })
                .asyncRequest();
    }
}
