/*
 * Holds one key/value pair of strings that fastjson maps to the short JSON names "k" and "v". The
 * field and both accessors of each value carry the same name, so parsing and serialising use one
 * key.
 */
package com.alimm.xadsdk.base.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

public class NegFeedbackTag implements BaseInfo {
    @JSONField(name = "k")
    private String key;
    @JSONField(name = "v")
    private String value;

    @JSONField(name = "k")
    public void setKey(String k) {
        this.key = k;
    }

    @JSONField(name = "v")
    public void setValue(String v) {
        this.value = v;
    }

    @JSONField(name = "k")
    public String getKey() {
        return key;
    }

    @JSONField(name = "v")
    public String getValue() {
        return value;
    }
}
