/*
 * Builds a request bean that carries only an API name and version. makeMtopRequestBean(Bundle)
 * replaces request with a fresh default bean stamped with the subclass's name and version, and
 * getRequest returns it. The url overload leaves request as it was, so request stays null until
 * the Bundle form has run.
 */
package com.youku.arch.preload.mtopfactory.api;

import android.os.Bundle;

import com.youku.arch.preload.util.MtopParamsBuilder;
import com.youku.arch.preload.bean.MtopRequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础策略：只设置接口名和版本
 *
 */
public abstract class BasicMtopStrategy implements MtopStrategy {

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

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    @Override
    public void makeMtopRequestBean(String url, Map<String, String> headParams, String responseStr) {
    }

}
