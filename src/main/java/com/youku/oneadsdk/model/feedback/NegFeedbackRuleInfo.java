/*
 * Wraps a set of negative-feedback rules as fastjson reads them: a version string under VER, a
 * request id under REQID and the rule items under VAL.
 */
package com.youku.oneadsdk.model.feedback;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class NegFeedbackRuleInfo implements BaseInfo {
	
    private String ver;
    private String reqId;
    
    /**
     * Only the accessors carry keys. The list is kept as the same object the setter received, and
     * it stays null when VAL is absent.
     */
    private List<NegFeedbackRuleItem> val;

    @JSONField(name = "VER")
    public String getVer() {
        return ver;
    }

    @JSONField(name = "VER")
    public void setVer(String ver) {
        this.ver = ver;
    }    
    
    @JSONField(name = "REQID")
    public String getReqId() {
        return reqId;
    }

    @JSONField(name = "REQID")
    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    @JSONField(name = "VAL")
    public List<NegFeedbackRuleItem> getVal() {
        return val;
    }

    @JSONField(name = "VAL")
    public void setVal(List<NegFeedbackRuleItem> val) {
        this.val = val;
    }
}
