/*
 * Adds player-end settings: a request count and three durations, with defaults 1, 15000, 3000 and
 * 60000. The constructor switches usePost on, so getUsePost returns true unless config supplies
 * another value.
 */
package com.youku.oneadsdk.base.config.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AdPlayerEndConfigInfo extends AdCloudConfigInfo {

    @JSONField(name = "reqNumber")
    protected int reqNumber = 1; // 推荐请求个数
    @JSONField(name = "maxVideoTime")
    protected long maxVideoTime = 15 * 1000; // 最大视频播放时长
    @JSONField(name = "waitToNextVideoTime")
    protected long waitToNextVideoTime = 3 * 1000; // 等待上个视频播放完毕
    @JSONField(name = "preRequestBufferTime")
    protected long preRequestBufferTime = 1 * 60 * 1000; // 缓冲时长

    public AdPlayerEndConfigInfo() {
        super();
        // Runs after the base field initializers, so it replaces the shared "0" default; fastjson
        // values set later still win.
        usePost = "1";
    }

    public int getReqNumber() {
        return reqNumber;
    }

    public void setReqNumber(int reqNumber) {
        this.reqNumber = reqNumber;
    }

    public long getMaxVideoTime() {
        return maxVideoTime;
    }

    public void setMaxVideoTime(long maxVideoTime) {
        this.maxVideoTime = maxVideoTime;
    }

    public long getWaitToNextVideoTime() {
        return waitToNextVideoTime;
    }

    public void setWaitToNextVideoTime(long waitToNextVideoTime) {
        this.waitToNextVideoTime = waitToNextVideoTime;
    }

    public long getPreRequestBufferTime() {
        return preRequestBufferTime;
    }

    public void setPreRequestBufferTime(long preRequestBufferTime) {
        this.preRequestBufferTime = preRequestBufferTime;
    }
}
