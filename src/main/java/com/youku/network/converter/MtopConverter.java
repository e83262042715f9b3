package com.youku.network.converter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.network.NetworkRequest2;
import com.youku.network.NetworkResponse;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * The mtop side of a network call: builds the mtop request from the app's request (api, version,
 * data, method, headers, timeouts) and reads the mtop answer back into a NetworkResponse.
 */
public class MtopConverter<T extends MtopResponse> implements Converter<T> {

    public MtopBuilder createMtopBuilder(NetworkRequest2 request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedSession(request.isNeedSession());
        Map<String, String> dataParams = request.getDataParams();
        if (!TextUtils.isEmpty(request.getData())) {
            mtopRequest.setData(request.getData());
        } else if (dataParams != null) {
            mtopRequest.setData(JSON.toJSONString(dataParams));
        }
        Mtop mtop = request.getMtop() != null ? request.getMtop()
                : Mtop.instance(Mtop.DEFAULT_INSTANCE_ID, AppInfoProvider2.getAppContext());
        MtopBuilder builder = mtop.build(mtopRequest, request.getTtid());
        if (request.getMethodEnum() != null) {
            builder.reqMethod(request.getMethodEnum());
        }
        if (request.getHeaders() != null && !request.getHeaders().isEmpty()) {
            builder.headers(request.getHeaders());
        }
        if (!TextUtils.isEmpty(request.getCustomDomain())) {
            builder.setCustomDomain(request.getCustomDomain());
        }
        if (request.getRetryTimes() > 0) {
            builder.retryTime(request.getRetryTimes());
        }
        if (request.getConnectTimeout() > 0) {
            builder.setConnectionTimeoutMilliSecond(request.getConnectTimeout());
        }
        if (request.getReadTimeout() > 0) {
            builder.setSocketTimeoutMilliSecond(request.getReadTimeout());
        }
        return builder;
    }

    /**
     * The HTTP status, body and headers of the mtop answer; a network failure or a missing answer
     * is a failed call (error code -1), an api failure keeps the status and carries the mtop message.
     */
    public NetworkResponse toResponse(MtopResponse mtopResponse) {
        NetworkResponse response = NetworkResponse.newResponse();
        if (mtopResponse == null) {
            response.setErrorCode(-1);
            response.setDesc("no mtop response");
            return response;
        }
        response.setResponseCode(mtopResponse.getResponseCode());
        response.setBytedata(mtopResponse.getBytedata());
        response.setConnHeadFields(mtopResponse.getHeaderFields());
        if (mtopResponse.isNetworkError()) {
            response.setErrorCode(-1);
        }
        if (!mtopResponse.isApiSuccess()) {
            response.setDesc(mtopResponse.getRetCode() + "::" + mtopResponse.getRetMsg());
        }
        return response;
    }

    @Override
    public NetworkResponse responseConvert(T response) {
        return toResponse(response);
    }
}
