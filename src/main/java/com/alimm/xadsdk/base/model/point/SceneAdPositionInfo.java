/*
 * Binds a time-point response through fastjson: a request id and a list of FloatAdLocInfo entries
 * read from the JSON array under ITEM.
 */
package com.alimm.xadsdk.base.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.model.BaseInfo;

import java.util.ArrayList;

/**
 * 场景广告打点信息: the response of a time-point request, one FloatAdLocInfo per point under ITEM.
 */
public class SceneAdPositionInfo implements BaseInfo {
    @JSONField(name = "reqid")
    private String mRequestId;
    @JSONField(name = "ITEM")
    private ArrayList<FloatAdLocInfo> mFloatAdLocInfoList;

    /**
     * The same key is set on the field and on both accessors, so the JSON name stays reqid (and
     * ITEM below) whether fastjson binds through the field or the methods.
     */
    @JSONField(name = "reqid")
    public String getRequestId() {
        return mRequestId;
    }

    @JSONField(name = "reqid")
    public void setRequestId(String requestId) {
        mRequestId = requestId;
    }

    @JSONField(name = "ITEM")
    public ArrayList<FloatAdLocInfo> getFloatAdLocInfoList() {
        return mFloatAdLocInfoList;
    }

    @JSONField(name = "ITEM")
    public void setFloatAdLocInfoList(ArrayList<FloatAdLocInfo> list) {
        mFloatAdLocInfoList = list;
    }
}
