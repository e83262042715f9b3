/*
 * Binds a template's id and effect type from JSON through fastjson, with plain getters and
 * setters; both are ints that stay 0 when their keys are absent.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The template a bid is rendered with.
 */
public class TemplateInfo implements BaseInfo {
    @JSONField(name = "id")
    private int mId;

    @JSONField(name = "effect_type")
    private int mEffectType;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getEffectType() {
        return mEffectType;
    }

    public void setEffectType(int effectType) {
        mEffectType = effectType;
    }
}
