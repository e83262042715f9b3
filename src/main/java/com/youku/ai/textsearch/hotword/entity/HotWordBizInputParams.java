/*
 * Request parameters for a hot-word call, extending BaseAiInputParams. They carry nullable ecode
 * and session flags plus a free-form map of extra parameters, and toString prints all three
 * fields.
 */
package com.youku.ai.textsearch.hotword.entity;

import com.youku.ai.sdk.common.entity.BaseAiInputParams;

import java.util.Map;

public class HotWordBizInputParams extends BaseAiInputParams {

    private static final long serialVersionUID = -7450220140259441654L;

    private Boolean needEcode;

    private Boolean needSession;

    /**
     * Held by reference: setParams keeps the given map itself, so the caller and this object share
     * one map.
     */
    private Map<String, Object> params;

    public Boolean getNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(Boolean needEcode) {
        this.needEcode = needEcode;
    }

    public Boolean getNeedSession() {
        return needSession;
    }

    public void setNeedSession(Boolean needSession) {
        this.needSession = needSession;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return "HotWordBizInputParams{" +
                "needEcode=" + needEcode +
                ", needSession=" + needSession +
                ", params=" + params +
                '}';
    }
}
