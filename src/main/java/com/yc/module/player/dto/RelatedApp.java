/*
 * Holds one resource linked to a video, with its ids, links, difficulty, play status and a start
 * and end time. Setting either time as a "yyyy-MM-dd HH:mm:ss" string also stores a millisecond
 * position from that time of day through getPositionByTimeString. A later position setter call
 * overwrites the derived value. Writing the public time fields directly leaves the positions
 * unchanged.
 */
package com.yc.module.player.dto;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RelatedApp extends BaseDTO {
    /**
     * 关联资源的状态，0：未播放 1：已播放
     */
    public static final int UNPLAYED = 0;
    public static final int PLAYED = 1;
    private static final String TAG = "RelatedApp";
    public String appId;
    public int difficult;
    public String id;
    public String jumpUrl;
    public String relateSkill;
    public String videoId;
    public String cnUrl;
    public String enUrl;
    /**
     * Set through setEndTime so that endPosition is recomputed; assigning this public field
     * directly skips that.
     */
    public String endTime;
    public String startTime;
    /**
     * Milliseconds from midnight of the time in startTime, or -1 when that string failed to parse.
     */
    public int startPosition;
    public int endPosition;
    public int status;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getCnUrl() {

        return cnUrl;
    }

    public void setCnUrl(String cnUrl) {
        this.cnUrl = cnUrl;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public void setEnUrl(String enUrl) {
        this.enUrl = enUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDifficult() {
        return difficult;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
        // The derived position replaces any earlier endPosition, including one set explicitly.
        setEndPosition(getPositionByTimeString(endTime));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getRelateSkill() {
        return relateSkill;
    }

    public void setRelateSkill(String relateSkill) {
        this.relateSkill = relateSkill;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
        // For example, a start time whose time part is 00:01:30 stores startPosition 90000.
        setStartPosition(getPositionByTimeString(startTime));
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 将时间字符串中的时分秒换算为毫秒位置，解析失败返回 -1
     */
    private int getPositionByTimeString(String timeString) {
        // Stays -1 unless parsing and the arithmetic below complete.
        int result = -1;
        // A fresh formatter per call means no formatter state is shared between calls or threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(timeString);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The date part is dropped and only hour, minute and second count. The Calendar uses
            // the same default time zone as the formatter, so the parsed clock time comes back
            // unchanged. For example, 01:02:03 gives (3600 + 120 + 3) * 1000 = 3723000.
            result = (cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND)) * 1000;
            String message = "getPositionByTimeString() called with: timeString = [" + timeString + "] " +
                    "position=" + result;
        } catch (ParseException e) {
            // Only ParseException is caught here; the method then returns -1 and does not throw.
            ThrowableExtension.printStackTrace(e);
            result = -1;
        }
        return result;

    }

}
