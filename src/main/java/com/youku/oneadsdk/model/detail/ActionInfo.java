/*
 * Describes one interactive ad action: a title, start and end times, a type code and two public
 * URLs. The type arrives as a string under TYPE and becomes an int the first time getType is
 * called, for comparison with the shake, shock and slide constants.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActionInfo implements Serializable {

    public static final int ACTION_SHAKE = 1;
    public static final int ACTION_SHOCK = 2;
    public static final int ACTION_SLIDE = 3;

    /**
     * Cached parse of mType. The value 0 means not yet parsed, and it is also the result for a
     * missing or unparseable type.
     */
    private int type = 0;
    @JSONField(name = "TITLE")
    private String mTitle;
    @JSONField(name = "STA")
    private long mStartTime;
    @JSONField(name = "END")
    private long mEndTime;
    @JSONField(name = "TYPE")
    private String mType;
    @JSONField(name = "EFFECT_URL")
    public String effectUrl;
    @JSONField(name = "URL")
    public String url;

    /**
     * Parses lazily and caches the result. For example, mType "3" yields 3, which matches
     * ACTION_SLIDE, and later calls return the cached 3. A null, non-numeric or "0" value leaves
     * type at 0, so parsing is retried on each call. Because setType does not clear the cache, a
     * new string has no effect once a non-zero type has been parsed.
     */
    @JSONField(name = "TYPE")
    public int getType() {
        try {
            if (type == 0 && mType != null) {
                type = Integer.parseInt(mType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    @JSONField(name = "TYPE")
    public void setType(String mType) {
        this.mType = mType;
    }

    @JSONField(name = "TITLE")
    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @JSONField(name = "STA")
    public long getStartTime() {
        return mStartTime;
    }

    @JSONField(name = "STA")
    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    @JSONField(name = "END")
    public long getEndTime() {
        return mEndTime;
    }

    @JSONField(name = "END")
    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

}
