/*
 * One key with a list of string values, bound from KEY and VALUE and nested inside RuleInfo's
 * RVALUE list.
 */
package com.youku.oneadsdk.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class RuleValueInfo implements BaseInfo {
    @JSONField(name = "KEY")
    private String mKey;
    @JSONField(name = "VALUE")
    private List<String> mValueList;

    @JSONField(name = "KEY")
    public String getKey() {
        return mKey;
    }

    @JSONField(name = "KEY")
    public void setKey(String mKey) {
        this.mKey = mKey;
    }

    /**
     * VALUE is bound as a list of strings, so a JSON array is expected there; null when the key is
     * absent.
     */
    @JSONField(name = "VALUE")
    public List<String> getValueList() {
        return mValueList;
    }

    @JSONField(name = "VALUE")
    public void setValueList(List<String> mValueList) {
        this.mValueList = mValueList;
    }

}
