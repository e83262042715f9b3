package com.alimm.xadsdk.base.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The scene of a video a scene ad belongs to, and where it starts, in seconds.
 */
public class SceneInfo implements BaseInfo {
    @JSONField(name = "id")
    private String mId;

    @JSONField(name = "start_time")
    private int mStartTime;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public void setStartTime(int startTime) {
        mStartTime = startTime;
    }
}
