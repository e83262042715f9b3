/*
 * Holds action data: a click time, URL and URL2 addresses, a type code, logo, background image,
 * position and size values, a nested GoodsInfo and an RST string. Each field is bound to an
 * upper-case JSON key with @JSONField on the field and on both accessors. This lets fastjson build
 * the nested GoodsInfo from the GOODSINFO object using that class's own key mappings. The class
 * also declares integer interaction-type constants.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

/**
 * 行为信息
 */
public class TradeInfo implements BaseInfo {

    @JSONField(name = "CLICKTIME")
    private int mClickTime;

    @JSONField(name = "URL")
    private String mUrl;

    /**
     * The landing URL comes from URL2, not URL, so getUrl and getLandingUrl read two separate
     * keys.
     */
    @JSONField(name = "URL2")
    private String mLandingUrl;

    /**
     * TYPE is stored as a plain int with no check against the INTERACTION_TYPE constants, and an
     * absent key leaves 0, which matches none of them.
     */
    @JSONField(name = "TYPE")
    private int mType;

    @JSONField(name = "TOPLOGO")
    private String mTopLogo;

    /**
     * Position and size are floats that stay 0 when their keys are absent, and no unit or range is
     * enforced here.
     */
    @JSONField(name = "TOPX")
    private float mTopX;

    @JSONField(name = "TOPY")
    private float mTopY;

    @JSONField(name = "BGIMAGE")
    private String mBgImage;

    @JSONField(name = "HEIGHT")
    private float mHeight;

    @JSONField(name = "WIDTH")
    private float mWidth;

    /**
     * A missing GOODSINFO key leaves this null, so callers must check it before reading goods
     * fields.
     */
    @JSONField(name = "GOODSINFO")
    private GoodsInfo mGoodsInfo;

    @JSONField(name = "RST")
    private String mRst;

    @JSONField(name = "URL2")
    public String getLandingUrl() {
        return mLandingUrl;
    }

    @JSONField(name = "URL2")
    public void setLandingUrl(String landingUrl) {
        this.mLandingUrl = landingUrl;
    }

    @JSONField(name = "URL")
    public String getUrl() {
        return mUrl;
    }

    @JSONField(name = "URL")
    public void setUrl(String url) {
        this.mUrl = url;
    }

    @JSONField(name = "RST")
    public String getRst() {
        return mRst;
    }

    @JSONField(name = "RST")
    public void setRst(String rst) {
        this.mRst = rst;
    }

    @JSONField(name = "TYPE")
    public int getType() {
        return mType;
    }

    @JSONField(name = "TYPE")
    public void setType(int type) {
        this.mType = type;
    }

    @JSONField(name = "WIDTH")
    public float getWidth() {
        return mWidth;
    }

    @JSONField(name = "WIDTH")
    public void setWidth(float width) {
        this.mWidth = width;
    }

    @JSONField(name = "HEIGHT")
    public float getHeight() {
        return mHeight;
    }

    @JSONField(name = "HEIGHT")
    public void setHeight(float height) {
        this.mHeight = height;
    }


    @JSONField(name = "GOODSINFO")
    public GoodsInfo getGoodsInfo() {
        return mGoodsInfo;
    }

    @JSONField(name = "GOODSINFO")
    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.mGoodsInfo = goodsInfo;
    }

    @JSONField(name = "TOPY")
    public float getTopY() {
        return mTopY;
    }

    @JSONField(name = "TOPY")
    public void setTopY(float topY) {
        this.mTopY = topY;
    }

    @JSONField(name = "TOPX")
    public float getTopX() {
        return mTopX;
    }

    /**
     * The setter's name differs in case from the getter's, but both carry the TOPX annotation, so
     * fastjson still maps that key to mTopX.
     */
    @JSONField(name = "TOPX")
    public void setTOPX(float tOPX) {
        this.mTopX = tOPX;
    }

    @JSONField(name = "CLICKTIME")
    public int getClickTime() {
        return mClickTime;
    }

    @JSONField(name = "CLICKTIME")
    public void setClickTime(int clickTime) {
        this.mClickTime = clickTime;
    }

    @JSONField(name = "BGIMAGE")
    public String getBgImage() {
        return mBgImage;
    }

    @JSONField(name = "BGIMAGE")
    public void setBgImage(String bgImage) {
        this.mBgImage = bgImage;
    }

    @JSONField(name = "TOPLOGO")
    public String getTopLogo() {
        return mTopLogo;
    }

    @JSONField(name = "TOPLOGO")
    public void setTopLogo(String topLogo) {
        this.mTopLogo = topLogo;
    }

    /**
     * 优酷点
     */
    public static final int INTERACTION_TYPE_YK = 100;
    /**
     * 摇一摇
     */
    public static final int INTERACTION_TYPE_SHAKE = 200;
    /**
     * 陀螺仪
     */
    public static final int INTERACTION_TYPE_GYRO = 400;
    /**
     * 聚合 h5
     */
    public static final int INTERACTION_TYPE_CLUSTER_H5 = 500;
}
