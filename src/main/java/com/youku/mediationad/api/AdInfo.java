package com.youku.mediationad.api;

/**
 * A mediation answer: the ad response it carries.
 */
public class AdInfo {
    private com.alimm.xadsdk.base.model.AdInfo mData;

    public com.alimm.xadsdk.base.model.AdInfo getData() {
        return mData;
    }

    public void setData(com.alimm.xadsdk.base.model.AdInfo data) {
        mData = data;
    }
}
