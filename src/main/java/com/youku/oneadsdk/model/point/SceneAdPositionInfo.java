/*
 * Groups the floating ads of one scene as bound by fastjson: a code, free filter and free type
 * strings, a video id, and the FloatAdLocInfo list under ITEM. The list is stored and returned as
 * the same reference and is null when ITEM is absent, so callers should check it before looping.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.ArrayList;

public class SceneAdPositionInfo implements BaseInfo {

    @JSONField(name = "CODE")
    private String code;
    @JSONField(name = "FREE_FILTER")
    private String freeFilter;
    @JSONField(name = "FREE_TYPE")
    private String freeType;
    @JSONField(name = "VID")
    private String mVideoId;
    @JSONField(name = "ITEM")
    private ArrayList<FloatAdLocInfo> mFloatAdLocInfoList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFreeFilter() {
        return freeFilter;
    }

    public void setFreeFilter(String freeFilter) {
        this.freeFilter = freeFilter;
    }

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    @JSONField(name = "VID")
    public String getVideoId() {
        return mVideoId;
    }

    @JSONField(name = "VID")
    public void setVideoId(String videoid) {
        this.mVideoId = videoid;
    }

    @JSONField(name = "ITEM")
    public ArrayList<FloatAdLocInfo> getFloatAdLocInfoList() {
        return mFloatAdLocInfoList;
    }

    @JSONField(name = "ITEM")
    public void setFloatAdLocInfoList(ArrayList<FloatAdLocInfo> itemlist) {
        this.mFloatAdLocInfoList = itemlist;
    }
}
