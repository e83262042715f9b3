/*
 * Holds one goods entry as parsed by fastjson. Each field is bound to an upper-case JSON key
 * through @JSONField on the field and on both of its accessors, so renaming a Java member leaves
 * the wire format unchanged. Values are stored and returned as given, with no checks or
 * conversion, and a key missing from the input leaves its field null.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.List;

public class GoodsInfo implements BaseInfo {

    @JSONField(name = "ID")
    private String mId;

    private String mImpId;

    @JSONField(name = "SKUID")
    private String mSkuId;

    @JSONField(name = "THEMEPRODUCTID")
    private String mThemeProductID;

    @JSONField(name = "THEMEID")
    private String mThemeID;

    @JSONField(name = "SUBTHEMEID")
    private String mSubThemeID;

    @JSONField(name = "YOUKUTYPE")
    private String mYoukuType;

    /**
     * A JSON array of strings under IDS fills this list, and an absent key leaves it null.
     */
    @JSONField(name = "IDS")
    private List<String> mIds;

    @JSONField(name = "ID")
    public String getId() {
        return mId;
    }

    @JSONField(name = "ID")
    public void setId(String id) {
        this.mId = id;
    }

    public String getImpId() {
        return mImpId;
    }

    public void setImpId(String impId) {
        this.mImpId = impId;
    }

    @JSONField(name = "SKUID")
    public String getSkuId() {
        return mSkuId;
    }

    @JSONField(name = "SKUID")
    public void setSkuId(String skuId) {
        this.mSkuId = skuId;
    }

    @JSONField(name = "THEMEPRODUCTID")
    public String getThemeProductID() {
        return mThemeProductID;
    }

    @JSONField(name = "THEMEPRODUCTID")
    public void setThemeProductID(String themeProductID) {
        this.mThemeProductID = themeProductID;
    }

    /**
     * The accessor names keep the m prefix, but the annotation fixes the key, so callers use
     * getmThemeID while the JSON name stays THEMEID.
     */
    @JSONField(name = "THEMEID")
    public String getmThemeID() {
        return mThemeID;
    }

    @JSONField(name = "THEMEID")
    public void setmThemeID(String themeID) {
        this.mThemeID = themeID;
    }

    @JSONField(name = "SUBTHEMEID")
    public String getmSubThemeID() {
        return mSubThemeID;
    }

    @JSONField(name = "SUBTHEMEID")
    public void setmSubThemeID(String subThemeID) {
        this.mSubThemeID = subThemeID;
    }

    @JSONField(name = "YOUKUTYPE")
    public String getYoukuType() {
        return mYoukuType;
    }

    @JSONField(name = "YOUKUTYPE")
    public void setYoukuType(String youkuType) {
        this.mYoukuType = youkuType;
    }

    @JSONField(name = "IDS")
    public void setmIds(List<String> ids) {
        this.mIds = ids;
    }

    @JSONField(name = "IDS")
    public List<String> getIds() {
        return mIds;
    }
}
