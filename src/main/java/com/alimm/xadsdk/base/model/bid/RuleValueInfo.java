/*
 * One entry of a rule: a string from the upper-case KEY and a list of strings from VALUE, so one
 * key may carry several values.
 */
package com.alimm.xadsdk.base.model.bid;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

import java.util.List;

public class RuleValueInfo implements BaseInfo {
    @JSONField(name = "KEY")
    private String mKey;

    /**
     * The getter returns this stored list itself, not a copy.
     */
    @JSONField(name = "VALUE")
    private List<String> mValueList;

    @JSONField(name = "KEY")
    public String getKey() {
        return mKey;
    }

    @JSONField(name = "KEY")
    public void setKey(String key) {
        mKey = key;
    }

    @JSONField(name = "VALUE")
    public List<String> getValueList() {
        return mValueList;
    }

    @JSONField(name = "VALUE")
    public void setValueList(List<String> valueList) {
        mValueList = valueList;
    }
}
