/*
 * Holds A/B test settings that fastjson fills by mapping the JSON keys webViewType and switch onto
 * these fields.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class AbTestConfigInfo implements Serializable {
    /**
     * Starts at 1, so JSON without webViewType leaves the type at 1.
     */
    @JSONField(name = "webViewType")
    private int mWebViewType = 1;
    /**
     * Has no default, so the list stays null when switch is absent.
     */
    @JSONField(name = "switch")
    private List<String> mSwitchList;

    public List<String> getSwitchList() {
        return mSwitchList;
    }

    public void setSwitchList(List<String> switchList) {
        mSwitchList = switchList;
    }

    public int getWebViewType() {
        return mWebViewType;
    }

    public void setWebViewType(int webViewType) {
        mWebViewType = webViewType;
    }
}
