/*
 * Serializable config bean that fastjson fills from the "supportCreativeType" key with a list of
 * creative type strings; the list stays null until set.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CreativeConfigInfo implements Serializable {
    @JSONField(name = "supportCreativeType")
    private List<String> mSupportCreativeType;

    public List<String> getSupportCreativeType() {
        return mSupportCreativeType;
    }

    public void setSupportCreativeType(List<String> supportCreativeType) {
        mSupportCreativeType = supportCreativeType;
    }
}
