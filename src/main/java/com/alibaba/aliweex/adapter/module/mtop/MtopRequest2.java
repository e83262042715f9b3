/*
 * Mutable holder for one request: public fields carry the call settings, while data and headers
 * are string maps filled through their add methods and handed back by reference through their
 * getters.
 */
package com.alibaba.aliweex.adapter.module.mtop;

import java.util.HashMap;
import java.util.Map;

public class MtopRequest2 {
    public int wuaFlag = -1;

    private Map<String, String> data = new HashMap<String,String>();
    /**
     * Stays null until the first addHeader call, so getHeaders returns null for a request with no
     * headers and callers must check for that.
     */
    private Map<String, String> headers = null;

    public String api;
    public String v;
    public String type;
    public boolean needEcode;
    public boolean needSession;
    public String appVersion;
    public String appKey;
    public String ttid;
    public long timestamp;
    public String sign;
    public String dataString;
    public boolean useHttps;

    public Map<String, String> getData() {
        return data;
    }

    public void addData(String key,String value) {
        this.data.put(key, value);
    }

    public void addHeader(String key,String value){
        if( headers == null)
            headers = new HashMap<String, String>();

        headers.put(key,value);
    }

    public Map<String,String> getHeaders(){
        return this.headers;
    }
}
