/*
 * Holds one key/value string pair, read from the JSON keys K and V; NegFeedbackNewRuleInfo keeps
 * these in its TAGS list.
 */
package com.youku.oneadsdk.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class NegFeedbackTag implements BaseInfo {
    /**
     * The fields and the accessors both carry K and V, so either access path maps to the same key.
     * A missing key leaves its value null.
     */
    @JSONField(name = "K")
    private String key;
    @JSONField(name = "V")
    private String value;

    @JSONField(name = "K")
    public void setKey(String key) {
        this.key = key;
    }

    @JSONField(name = "V")
    public void setValue(String value) {
        this.value = value;
    }

    @JSONField(name = "K")
    public String getKey() {
        return key;
    }

    @JSONField(name = "V")
    public String getValue() {
        return value;
    }
}
