package com.dalroria.android.onearch.base.data_loader.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.arch.v3.data.DataLoadCallback;
import com.youku.arch.v3.data.IDataSource;
import com.youku.arch.v3.data.Response;
import com.youku.arch.v3.io.IRequest;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sends the page framework's requests through the app's mtop instance (RemoteDataSource2) and
 * hands each answer, marked "remote", to the request's callback: first to onFilter, then to
 * onResponse.
 */
public class RemoteDataSource implements IDataSource {

    public static final RemoteDataSource instance = new RemoteDataSource();

    @Override
    public void get(final IRequest request, final DataLoadCallback callBack) {
        MtopBuilder builder = RemoteDataSource2.instance.getMtopInstance()
                .build(buildRequest(request), AppInfoProvider2.getTTID());
        Map<String, Object> dataParams = request.getDataParams();
        // A "method" entry changes the HTTP method only when it holds a MethodEnum.
        if (dataParams != null && dataParams.get("method") instanceof MethodEnum) {
            builder.reqMethod((MethodEnum) dataParams.get("method"));
        }
        if (!TextUtils.isEmpty(request.getCustomDomain())) {
            builder.setCustomDomain(request.getCustomDomain());
        }
        if (request.getTimeout() > 0) {
            builder.setConnectionTimeoutMilliSecond(request.getTimeout());
            builder.setSocketTimeoutMilliSecond(request.getTimeout());
        }
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object context) {
                MtopResponse mtopResponse = event.getMtopResponse();
                String data = mtopResponse.getBytedata() == null ? null : new String(mtopResponse.getBytedata());
                Response response = (Response) new Response.Builder().withId(request.getId())
                        .withTimestamp(System.currentTimeMillis()).withSource("remote").withData(data)
                        .withCacheTag(request.getCacheTag()).withRetCode(mtopResponse.getRetCode())
                        .withRetMessage(mtopResponse.getRetMsg()).build();
                if (callBack != null) {
                    // onResponse runs even when onFilter throws.
                    try {
                        callBack.onFilter(response);
                    } finally {
                        callBack.onResponse(response);
                    }
                }
            }
        });
        builder.asyncRequest();
    }

    /**
     * With no data params the request's raw data is sent as it is; otherwise the params map,
     * as JSON.
     */
    private MtopRequest buildRequest(IRequest request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedSession(request.isNeedSession());
        Map<String, Object> params = request.getDataParams();
        mtopRequest.setData(params == null || params.isEmpty() ? request.getData() : JSON.toJSONString(params));
        return mtopRequest;
    }
}
