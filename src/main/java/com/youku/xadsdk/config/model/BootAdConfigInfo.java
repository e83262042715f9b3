package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The landing background defaults to 108.5 x 375, the size the boot animation is laid out for.
 */
public class BootAdConfigInfo implements Serializable {
    @JSONField(name = "landBgHeight")
    private float mLandBgHeight = 217f / 2;
    @JSONField(name = "landBgWidth")
    private float mLandBgWidth = 750f / 2;

    public float getLandBgHeight() {
        return mLandBgHeight;
    }

    public void setLandBgHeight(float landBgHeight) {
        mLandBgHeight = landBgHeight;
    }

    public float getLandBgWidth() {
        return mLandBgWidth;
    }

    public void setLandBgWidth(float landBgWidth) {
        mLandBgWidth = landBgWidth;
    }
}
