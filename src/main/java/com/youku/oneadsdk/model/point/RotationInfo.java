/*
 * Holds one rotating ad entry as public fields bound directly by fastjson. These are click and
 * start monitor lists, a navigation type and two URLs, a title, a picture URL, a video id and a
 * big image resource.
 */
package com.youku.oneadsdk.model.point;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;
import com.youku.oneadsdk.model.detail.AdResInfo;
import com.youku.oneadsdk.model.monitor.ExposureInfo;

import java.util.ArrayList;

public class RotationInfo implements BaseInfo {
    @JSONField(name = "CUM")
    public ArrayList<ExposureInfo> mClickMonitorList;
    @JSONField(name = "SUS")
    public ArrayList<ExposureInfo> mStartMonitorList;
    @JSONField(name = "CUF")
    public int navType;
    @JSONField(name = "CU")
    public String navUrl;
    @JSONField(name = "CUU")
    public String navUrlEx;
    @JSONField(name = "TITLE")
    public String title;
    @JSONField(name = "PICURL")
    public String picUrl;
    @JSONField(name = "VID")
    public String vid;
    @JSONField(name = "BIG_IMAGE")
    public AdResInfo bigImage;

    public RotationInfo() {

    }

    /**
     * Returns true only when vid has at least one character. A missing VID key leaves vid null and
     * gives false.
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(vid);
    }
}
