package com.youku.arch.preload.bean;

import java.util.Map;
import java.util.TreeMap;

/**
 * An mtop request to prefetch: api name, version and the data params. getRequestKey() tells two
 * requests of the same api apart: its params in key order ("{k1=v1, k2=v2}"), null without params.
 */
public class MtopRequestBean {
    private String apiName;
    private String apiVersion;
    private Map<String, String> paramsMap;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    public String getRequestKey() {
        return paramsMap == null ? null : new TreeMap<>(paramsMap).toString();
    }
}
