/*
 * Carries one interaction entry parsed by fastjson: each @JSONField name binds a JSON key to a
 * private field, and the accessors read and write those fields unchanged. A numeric key missing
 * from the JSON leaves its field at 0, and a missing object or string key leaves its field null,
 * so readers must handle both. The creative path is kept out of JSON in both directions, so it
 * only ever holds what a caller sets through setCreativePath.
 */
package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The interaction of a bid (shake, slide, vote ...): its creative and its area in creative pixels.
 */
public class InteractionInfo implements BaseInfo {
    @JSONField(name = "type")
    private int mType;

    /**
     * Nested JSON object bound to InteractionCreativeInfo; the flat url, name and creative_type
     * keys below are read on their own, apart from it.
     */
    @JSONField(name = "creative")
    private InteractionCreativeInfo mCreativeInfo;

    @JSONField(name = "url")
    private String mCreativeUrl;

    @JSONField(name = "name")
    private String mCreativeName;

    @JSONField(name = "creative_type")
    private String mCreativeType;

    /**
     * x, y, width and height are stored as given; nothing here checks them against each other or
     * against any bounds.
     */
    @JSONField(name = "x")
    private int mXCoord;

    @JSONField(name = "y")
    private int mYCoord;

    @JSONField(name = "width")
    private int mWidth;

    @JSONField(name = "height")
    private int mHeight;

    @JSONField(serialize = false, deserialize = false)
    private String mCreativePath;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public InteractionCreativeInfo getCreativeInfo() {
        return mCreativeInfo;
    }

    public void setCreativeInfo(InteractionCreativeInfo creativeInfo) {
        mCreativeInfo = creativeInfo;
    }

    public String getCreativeUrl() {
        return mCreativeUrl;
    }

    public void setCreativeUrl(String creativeUrl) {
        mCreativeUrl = creativeUrl;
    }

    public String getCreativeName() {
        return mCreativeName;
    }

    public void setCreativeName(String creativeName) {
        mCreativeName = creativeName;
    }

    public String getCreativeType() {
        return mCreativeType;
    }

    public void setCreativeType(String creativeType) {
        mCreativeType = creativeType;
    }

    public int getXCoord() {
        return mXCoord;
    }

    public void setXCoord(int xCoord) {
        mXCoord = xCoord;
    }

    public int getYCoord() {
        return mYCoord;
    }

    public void setYCoord(int yCoord) {
        mYCoord = yCoord;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public String getCreativePath() {
        return mCreativePath;
    }

    public void setCreativePath(String creativePath) {
        mCreativePath = creativePath;
    }
}
