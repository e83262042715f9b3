/*
 * Holds one game related to a video: its names, picture, two urls, lock status, highest level and
 * skill list. AppVideoVO.modifyStatus changes the status through setStatus once the video is
 * watched.
 */
package com.youku.disneyplugin.model;

import java.io.Serializable;
import java.util.List;

/**
 * A game related to a video. status 1 = unlocked (opens the game), 0 = locked until the video is
 * watched; difficult is the highest level reached.
 */
public class AppVideoRelateVO implements Serializable {

    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_UNLOCKED = 1;

    public String appId;
    public String appName;
    public String picUrl;
    public String cnUrl;
    public String enUrl;
    /**
     * Meant to hold STATUS_LOCKED or STATUS_UNLOCKED, but setStatus accepts any int and does not
     * check the range.
     */
    public int status;
    public int difficult;
    public List<AppSkillVO> skillList;

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getCnUrl() {
        return cnUrl;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDifficult() {
        return difficult;
    }

    public void setDifficult(int difficult) {
        this.difficult = difficult;
    }

    /**
     * Returns the list itself, so changes made through it show in this object; the list may be
     * null.
     */
    public List<AppSkillVO> getSkillList() {
        return skillList;
    }
}
