/*
 * Pairs a rule id with a list of RuleValueInfo entries, mapped by fastjson from rule_id and
 * rule_value; SDKBidInfo holds these under rule_list.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

import java.util.List;

public class RuleInfo implements BaseInfo {
    @JSONField(name = "rule_id")
    private String mRid;
    /**
     * Null when rule_value is absent, so check for null before iterating.
     */
    @JSONField(name = "rule_value")
    private List<RuleValueInfo> mRuleValueList;

    @JSONField(name = "rule_id")
    public String getRid() {
        return mRid;
    }

    @JSONField(name = "rule_id")
    public void setRid(String rid) {
        mRid = rid;
    }

    @JSONField(name = "rule_value")
    public List<RuleValueInfo> getRuleValueList() {
        return mRuleValueList;
    }

    @JSONField(name = "rule_value")
    public void setRuleValueList(List<RuleValueInfo> ruleValueList) {
        mRuleValueList = ruleValueList;
    }
}
