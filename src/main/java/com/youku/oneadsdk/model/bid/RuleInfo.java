/*
 * Binds one entry of SDKBidInfo's RLIST: a rule ID under RID and, under RVALUE, a list of
 * RuleValueInfo key-to-values entries.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class RuleInfo implements BaseInfo {
    @JSONField(name = "RID")
    private String mRid;
    @JSONField(name = "RVALUE")
    private List<RuleValueInfo> mRuleValueList;

    @JSONField(name = "RID")
    public String getRid() {
        return mRid;
    }

    @JSONField(name = "RID")
    public void setRid(String mRid) {
        this.mRid = mRid;
    }

    /**
     * Null when RVALUE is absent; otherwise the list is handed back as stored.
     */
    @JSONField(name = "RVALUE")
    public List<RuleValueInfo> getRuleValueList() {
        return mRuleValueList;
    }

    @JSONField(name = "RVALUE")
    public void setRuleValueList(List<RuleValueInfo> mRuleValueList) {
        this.mRuleValueList = mRuleValueList;
    }

}
