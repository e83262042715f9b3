package com.youku.android.paysdk.payManager.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The parameters a payment page is opened with, keyed by {@link PayParamsEnum}, and the
 * statistics tags it carries on.
 */
public class PayParamsEntity implements Serializable {

    private HashMap<PayParamsEnum, Object> paramsEnum;
    private String tags;

    public HashMap<PayParamsEnum, Object> getParamsEnum() {
        return paramsEnum;
    }

    /**
     * Takes the map itself, whatever type its values are declared with.
     */
    @SuppressWarnings("unchecked")
    public void setParamsEnum(Map<PayParamsEnum, ?> params) {
        if (params == null || params instanceof HashMap) {
            paramsEnum = (HashMap<PayParamsEnum, Object>) params;
        } else {
            paramsEnum = new HashMap<PayParamsEnum, Object>(params);
        }
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
