/*
 * Groups an ad's monitoring links by event, mapped by fastjson from short upper-case keys. The
 * links under SUS are a plain list of ExposureInfo. SKIP, VIEW, CLOSE, VR, PLAY, FULL, EXFU,
 * PAUSE, SUA, FEEDBACK and FURL each get a single EventMonitorInfo, which in turn carries its own
 * list of ExposureInfo links. Any further events go as a list under EVENT. The keys are on both
 * fields and accessors, and each setter stores the object it receives without wrapping it.
 */
package com.youku.oneadsdk.model.monitor;

import com.alibaba.fastjson.annotation.JSONField;
import com.youku.oneadsdk.model.BaseInfo;

import java.util.ArrayList;

public class EventMonitor implements BaseInfo {
    /**
     * Unlike the other slots, this list holds ExposureInfo directly rather than EventMonitorInfo,
     * so it has no click URL, type or text at this level.
     */
    @JSONField(name = "SUS")
    private ArrayList<ExposureInfo> mStartMonitorList;

    /**
     * Each single-event slot stays null when its key is absent from the JSON, so callers must
     * check it before reading its monitor list.
     */
    @JSONField(name = "SKIP")
    private EventMonitorInfo mSkipMonitorInfo;

    @JSONField(name = "VIEW")
    private EventMonitorInfo mViewMonitorInfo;

    @JSONField(name = "CLOSE")
    private EventMonitorInfo mCloseMonitorInfo;

    @JSONField(name = "VR")
    private EventMonitorInfo mVrMonitorInfo;

    @JSONField(name = "PLAY")
    private EventMonitorInfo mPlayVideoMonitorInfo;

    @JSONField(name = "FULL")
    private EventMonitorInfo mEnterFullScreenMonitorInfo;

    @JSONField(name = "EXFU")
    private EventMonitorInfo mExitFullScreenMonitorInfo;

    @JSONField(name = "PAUSE")
    private EventMonitorInfo mPauseVideoMonitorInfo;

    /**
     * EVENT holds a list of EventMonitorInfo entries rather than a single one. It is null when the
     * key is missing, and an empty JSON array gives an empty list.
     */
    @JSONField(name = "EVENT")
    private ArrayList<EventMonitorInfo> mEventMonitorInfoList;
    
	/**
	 * SUA, FEEDBACK and FURL follow the same one-object pattern as SKIP through PAUSE, and they
	 * are stored the same way.
	 */
	@JSONField(name = "SUA")
	private EventMonitorInfo mSuccessDpMonitor;
	
	//反馈曝光监测点，key是FEEDBACK
	@JSONField(name = "FEEDBACK")
	private EventMonitorInfo mFeedbackUrlMonitor;
	//点击负反馈接口失败后的监测点，key是FURL
	@JSONField(name = "FURL")
	private EventMonitorInfo mExposeFailMonitor;

    /**
     * Setter parameters drop the m prefix, but the keys live in the annotations, so renaming a
     * method or parameter leaves the JSON format unchanged.
     */
    @JSONField(name = "SUS")
    public ArrayList<ExposureInfo> getStartMonitorList() {
        return mStartMonitorList;
    }

    @JSONField(name = "SUS")
    public void setStartMonitorList(ArrayList<ExposureInfo> startMonitorList) {
        this.mStartMonitorList = startMonitorList;
    }

    @JSONField(name = "SKIP")
    public EventMonitorInfo getSkipMonitorInfo() {
        return mSkipMonitorInfo;
    }

    @JSONField(name = "SKIP")
    public void setSkipMonitorInfo(EventMonitorInfo skipMonitorInfo) {
        this.mSkipMonitorInfo = skipMonitorInfo;
    }

    @JSONField(name = "VIEW")
    public EventMonitorInfo getViewMonitorInfo() {
        return mViewMonitorInfo;
    }

    @JSONField(name = "VIEW")
    public void setViewMonitorInfo(EventMonitorInfo viewMonitorInfo) {
        this.mViewMonitorInfo = viewMonitorInfo;
    }

    @JSONField(name = "CLOSE")
    public EventMonitorInfo getCloseMonitorInfo() {
        return mCloseMonitorInfo;
    }

    @JSONField(name = "CLOSE")
    public void setCloseMonitorInfo(EventMonitorInfo closeMonitorInfo) {
        this.mCloseMonitorInfo = closeMonitorInfo;
    }

    @JSONField(name = "VR")
    public EventMonitorInfo getVrMonitorInfo() {
        return mVrMonitorInfo;
    }

    @JSONField(name = "VR")
    public void setVrMonitorInfo(EventMonitorInfo vrMonitorInfo) {
        this.mVrMonitorInfo = vrMonitorInfo;
    }

    @JSONField(name = "PLAY")
    public EventMonitorInfo getPlayVideoMonitorInfo() {
        return mPlayVideoMonitorInfo;
    }

    @JSONField(name = "PLAY")
    public void setPlayVideoMonitorInfo(EventMonitorInfo playVideoMonitorInfo) {
        this.mPlayVideoMonitorInfo = playVideoMonitorInfo;
    }

    @JSONField(name = "FULL")
    public EventMonitorInfo getEnterFullScreenMonitorInfo() {
        return mEnterFullScreenMonitorInfo;
    }

    @JSONField(name = "FULL")
    public void setEnterFullScreenMonitorInfo(EventMonitorInfo enterFullScreenMonitorInfo) {
        this.mEnterFullScreenMonitorInfo = enterFullScreenMonitorInfo;
    }

    @JSONField(name = "EXFU")
    public EventMonitorInfo getExitFullScreenMonitorInfo() {
        return mExitFullScreenMonitorInfo;
    }

    @JSONField(name = "EXFU")
    public void setExitFullScreenMonitorInfo(EventMonitorInfo exitFullScreenMonitorInfo) {
        this.mExitFullScreenMonitorInfo = exitFullScreenMonitorInfo;
    }

    @JSONField(name = "PAUSE")
    public EventMonitorInfo getPauseVideoMonitorInfo() {
        return mPauseVideoMonitorInfo;
    }

    @JSONField(name = "PAUSE")
    public void setPauseVideoMonitorInfo(EventMonitorInfo pauseVideoMonitorInfo) {
        this.mPauseVideoMonitorInfo = pauseVideoMonitorInfo;
    }

    /**
     * The getter returns the stored list itself, so adding to it changes this monitor's EVENT
     * entries.
     */
    @JSONField(name = "EVENT")
    public ArrayList<EventMonitorInfo> getEventMonitorInfoList() {
        return mEventMonitorInfoList;
    }

    @JSONField(name = "EVENT")
    public void setEventMonitorInfoList(ArrayList<EventMonitorInfo> eventMonitorInfoList) {
        this.mEventMonitorInfoList = eventMonitorInfoList;
    }
    
    @JSONField(name = "SUA")
    public EventMonitorInfo getSuccessDpMonitor() {
        return mSuccessDpMonitor;
    }

    @JSONField(name = "SUA")
    public void setSuccessDpMonitor(EventMonitorInfo successDpMonitor) {
        this.mSuccessDpMonitor = successDpMonitor;
    }
    
    @JSONField(name = "FEEDBACK")
    public EventMonitorInfo getFeedbackUrlMonitor() {
        return mFeedbackUrlMonitor;
    }

    /**
     * The parameter is named feedbackMonitor rather than feedbackUrlMonitor, but the FEEDBACK
     * annotation keeps the mapping to mFeedbackUrlMonitor.
     */
    @JSONField(name = "FEEDBACK")
    public void setFeedbackUrlMonitor(EventMonitorInfo feedbackMonitor) {
        this.mFeedbackUrlMonitor = feedbackMonitor;
    }
    
    @JSONField(name = "FURL")
    public EventMonitorInfo getExposeFailMonitor() {
        return mExposeFailMonitor;
    }

    @JSONField(name = "FURL")
    public void setExposeFailMonitor(EventMonitorInfo exposeFailMonitor) {
        this.mExposeFailMonitor = exposeFailMonitor;
    }
}
