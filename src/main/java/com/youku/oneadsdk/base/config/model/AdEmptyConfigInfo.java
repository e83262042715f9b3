/*
 * Adds an allowEmptyPlaceholder switch, on by default under the "1" string rule, and raises the
 * default request timeout to 1500. The constructor assignment runs after the base field
 * initializers, replacing -1, and a value from fastjson still overrides it.
 */
package com.youku.oneadsdk.base.config.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AdEmptyConfigInfo extends AdCloudConfigInfo {

    @JSONField(name = "allowEmptyPlaceholder")
    protected String allowEmptyPlaceholder = "1";

    public AdEmptyConfigInfo() {
        requestTimeout = 1500; // default
    }

    public boolean getAllowEmptyPlaceholder() {
        return "1".equals(allowEmptyPlaceholder);
    }

    public void setAllowEmptyPlaceholder(String allowEmptyPlaceholder) {
        this.allowEmptyPlaceholder = allowEmptyPlaceholder;
    }

    @Override
    public String toString() {
        return "AdEmptyConfigInfo{" +
                "allowEmptyPlaceholder='" + allowEmptyPlaceholder + '\'' +
                "} " + super.toString();
    }
}
