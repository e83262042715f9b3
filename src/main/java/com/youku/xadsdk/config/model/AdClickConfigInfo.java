/*
 * Holds ad click settings parsed from JSON: lists of supportCuf and adType values plus a nested
 * DeepLinkInfo under the deeplink key.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdClickConfigInfo implements Serializable {
    /**
     * None of these fields has an initializer, so each getter returns null when its key is missing
     * from the JSON.
     */
    @JSONField(name = "supportCuf")
    private ArrayList<Integer> mSupportCuf;
    @JSONField(name = "adType")
    private List<Integer> mAdType;

    @JSONField(name = "deeplink")
    private DeepLinkInfo mDeepLinkInfo;

    public List<Integer> getAdType() {
        return mAdType;
    }

    public void setAdType(List<Integer> adType) {
        mAdType = adType;
    }

    /**
     * Typed as ArrayList, unlike the List used for adType, so setters must be given that type.
     */
    public ArrayList<Integer> getSupportCuf() {
        return mSupportCuf;
    }

    public void setSupportCuf(ArrayList<Integer> supportCuf) {
        mSupportCuf = supportCuf;
    }

    public DeepLinkInfo getDeepLinkInfo() {
        return mDeepLinkInfo;
    }

    public void setDeepLinkInfo(DeepLinkInfo deepLinkInfo) {
        mDeepLinkInfo = deepLinkInfo;
    }
}
