/*
 * A Serializable pair of strings bound from the DOT_TYPE and RULE JSON keys: a dot position type
 * and its rule text. Neither value is parsed or checked here.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FreeInfo implements Serializable {

    /**
     * 点位
     */
    @JSONField(name = "DOT_TYPE")
    private String dotType;

    /**
     * 规则
     */
    @JSONField(name = "RULE")
    private String rule;

    public String getDotType() {
        return dotType;
    }

    public void setDotType(String dotType) {
        this.dotType = dotType;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
