/*
 * Builds request beans that carry caller parameters. Either overload starts from a fresh default
 * bean stamped with the subclass's API name and version. The url form then hands head params to
 * MtopParamsBuilder.addParams. Subclasses call super first and then add their own params to
 * request.
 */
package com.youku.arch.preload.mtopfactory.api;

import android.os.Bundle;

import com.youku.arch.preload.util.MtopParamsBuilder;
import com.youku.arch.preload.bean.MtopRequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 带参数的策略：在基础请求上追加传入的参数
 *
 */
public abstract class ParamMtopStrategy implements MtopStrategy {

    protected MtopRequestBean request;

    private Map<String, String> paramsMap = new HashMap<>();

    public MtopRequestBean getRequest() {
        return request;
    }

    @Override
    public void makeMtopRequestBean(Bundle data) {
        request = MtopParamsBuilder.createDefaultBean();
        request.setApiName(getApiName());
        request.setApiVersion(getApiVersion());
    }

    @Override
    public void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr) {
        // Passing null reuses the Bundle path only to reset request, which ignores its argument
        // here, so each call starts from a new bean instead of adding to params from an earlier
        // call.
        makeMtopRequestBean(null);
        if (headParams != null) {
            MtopParamsBuilder.addParams(request, headParams);
        }
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();
}
