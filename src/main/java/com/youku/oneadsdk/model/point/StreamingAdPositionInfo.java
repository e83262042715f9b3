/*
 * Holds a scene id and a start time for a streaming ad position. fastjson maps them to the SCEID
 * and STA keys, which are declared on the field, getter and setter alike.
 */
package com.youku.oneadsdk.model.point;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

public class StreamingAdPositionInfo implements BaseInfo{
    @JSONField(name = "SCEID")
    private String mSceneId;
    /**
     * A plain int that is 0 when STA is absent.
     */
    @JSONField(name = "STA")
    private int mStartTime;

    @JSONField(name = "SCEID")
    public String getSceneId() {
        return mSceneId;
    }

    @JSONField(name = "SCEID")
    public void setSceneId(String sceneid) {
        this.mSceneId = sceneid;
    }

    @JSONField(name = "STA")
    public int getStartTime() {
        return mStartTime;
    }

    @JSONField(name = "STA")
    public void setStartTime(int starttime) {
        this.mStartTime = starttime;
    }
}
