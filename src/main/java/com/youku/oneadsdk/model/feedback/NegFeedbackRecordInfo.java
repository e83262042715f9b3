/*
 * Records one negative-feedback event for fastjson: the ad category under P, the time of the
 * feedback under TIMESTAMP and the rule type under RULE_TYPE.
 */
package com.youku.oneadsdk.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class NegFeedbackRecordInfo implements BaseInfo {
    //类型，包括无效、开屏、pvl
    private int adType;
    //本次反馈的时间
    private long timeStamp;
    //上次反馈时规则项的类型
    private String ruleType;

    /**
     * Only the accessors carry keys here, not the fields. A missing P leaves adType at 0 and a
     * missing TIMESTAMP leaves timeStamp at 0, so an absent value cannot be told from a zero one.
     */
    @JSONField(name = "P")
    public int getAdType() {
        return adType;
    }

    @JSONField(name = "P")
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @JSONField(name = "TIMESTAMP")
    public long getTimeStamp() {
        return timeStamp;
    }

    @JSONField(name = "TIMESTAMP")
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @JSONField(name = "RULE_TYPE")
    public String getRuleType() {
        return ruleType;
    }

    @JSONField(name = "RULE_TYPE")
    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
