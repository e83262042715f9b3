/*
 * Holds the settings for negative feedback on an item: the reporting service, context and report
 * API, the API that fetches the feedback layer, and a style. Unlike most classes here, it keeps
 * private fields behind getters and setters and implements Serializable directly.
 * formatNegativeFeedbackInfo works through the setters, copying each string key only when present;
 * a null input returns null.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;

public class NegativeFeedbackInfo implements Serializable{

    /**
     * 上报消息服务
     */
    private String cmsServiceType;

    /**
     * 上报消息context
     */
    private String context;

    /**
     * 上报消息api
     */
    private String reportApi;

    /**
     * 负反馈获取弹层信息api
     */
    private String requestApi;

    /**
     * 负反馈样式
     */
    private String style;

    public String getCmsServiceType() {
        return cmsServiceType;
    }

    public void setCmsServiceType(String cmsServiceType) {
        this.cmsServiceType = cmsServiceType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getReportApi() {
        return reportApi;
    }

    public void setReportApi(String reportApi) {
        this.reportApi = reportApi;
    }

    public String getRequestApi() {
        return requestApi;
    }

    public void setRequestApi(String requestApi) {
        this.requestApi = requestApi;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * A setter is called only when its key exists, so a missing key leaves that field null. For an
     * object containing only "style", every getter except getStyle returns null.
     */
    public static NegativeFeedbackInfo formatNegativeFeedbackInfo(JSONObject obj) {
        NegativeFeedbackInfo negativeFeedbackInfo = null;
        if (obj != null) {
            negativeFeedbackInfo = new NegativeFeedbackInfo();
            if (obj.containsKey("cmsServiceType")) {
                negativeFeedbackInfo.setCmsServiceType(JsonUtils.getString(obj, "cmsServiceType", ""));
            }
            if (obj.containsKey("context")) {
                negativeFeedbackInfo.setContext(JsonUtils.getString(obj, "context", ""));
            }
            if (obj.containsKey("reportApi")) {
                negativeFeedbackInfo.setReportApi(JsonUtils.getString(obj, "reportApi", ""));
            }
            if (obj.containsKey("requestApi")) {
                negativeFeedbackInfo.setRequestApi(JsonUtils.getString(obj, "requestApi", ""));
            }
            if (obj.containsKey("style")) {
                negativeFeedbackInfo.setStyle(JsonUtils.getString(obj, "style", ""));
            }
        }
        return negativeFeedbackInfo;
    }
}
