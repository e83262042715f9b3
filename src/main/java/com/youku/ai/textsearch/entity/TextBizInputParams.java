/*
 * Request parameters for a text-search call, extending BaseAiInputParams. They carry three
 * optional flags, for ecode, session and connection init, plus a free-form map of extra
 * parameters, and toString prints all four fields.
 */
package com.youku.ai.textsearch.entity;

import com.youku.ai.sdk.common.entity.BaseAiInputParams;

import java.util.Map;

public class TextBizInputParams extends BaseAiInputParams {

    private static final long serialVersionUID = 1442899027004995321L;

    /**
     * 是否获取ecode
     */
    private Boolean needEcode;

    /**
     * 是否获取session
     */
    private Boolean needSession;

    /**
     * 是否初始化连接
     */
    private Boolean init;

    /**
     * The setter stores the caller's map reference without copying it, so later changes to that
     * map show through here.
     */
    private Map<String, Object> params;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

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

    public Boolean getInit() {
        return init;
    }

    public void setInit(Boolean init) {
        this.init = init;
    }

    @Override
    public String toString() {
        return "TextBizInputParams{" +
                "needEcode=" + needEcode +
                ", needSession=" + needSession +
                ", init=" + init +
                ", params=" + params +
                '}';
    }
}
