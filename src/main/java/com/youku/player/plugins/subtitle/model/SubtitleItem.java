/*
 * Holds one subtitle entry read from a fastjson object: resource URL, language, file path, width
 * percent, scale, and start and end times kept both as raw text and as milliseconds from
 * TimeParser. parseList runs parse on each array element in index order, so the list keeps the
 * array's size and order. The display start and end are not read from JSON; they stay 0 until a
 * caller sets them, and toString prints them beside the raw time texts. Each method first passes
 * $ipChange and its own key to AndroidInstantRuntime.support, and when that returns true it
 * returns the dispatched result instead of running its own body.
 */
package com.youku.player.plugins.subtitle.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.toolkit.util.TimeParser;

import java.util.ArrayList;
import java.util.List;

public class SubtitleItem {

    /**
     * Static, so the one value is shared by all instances and by both static parse methods.
     */
    private static transient IpChange $ipChange;

    /**
     * The array must be non-null because size() is called before anything else. An empty array
     * yields an empty list.
     */
    public static List<SubtitleItem> parseList(JSONArray array) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10155")) {
            return (List) ipChange.ipc$dispatch("10155", new Object[]{array});
        }
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < array.size()) {
            arrayList.add(parse(array.getJSONObject(i)));
            i++;
        }
        return arrayList;
    }

    /**
     * Keys are read by exact name. Both float keys are unboxed with floatValue, so both must be
     * present, because fastjson's getFloat returns null for a missing key. The millisecond fields
     * are computed after the texts are stored and from those same texts, so startMillis and
     * endMillis always follow startTimeText and endTimeText.
     */
    public static SubtitleItem parse(JSONObject object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10161")) {
            return (SubtitleItem) ipChange.ipc$dispatch("10161", new Object[]{object});
        }
        SubtitleItem subtitleItem = new SubtitleItem();
        subtitleItem.videoUrl = object.getString("subtitlesResource");
        subtitleItem.startTimeText = object.getString("subtitlesStartTime");
        subtitleItem.endTimeText = object.getString("subtitlesEndTime");
        subtitleItem.widthPercent = object.getFloat("subtitlesResourceWidthPercent").floatValue();
        subtitleItem.scale = object.getFloat("subtitlesResourceScale").floatValue();
        subtitleItem.language = object.getString("subtitlesLang");
        subtitleItem.filePath = object.getString("subtitlesFilePath");
        subtitleItem.startMillis = TimeParser.parseTimeToMillis(subtitleItem.startTimeText);
        subtitleItem.endMillis = TimeParser.parseTimeToMillis(subtitleItem.endTimeText);
        return subtitleItem;
    }

    public String getVideoUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10146")) {
            return (String) ipChange.ipc$dispatch("10146", new Object[]{this});
        }
        return this.videoUrl;
    }

    public String getLanguage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10114")) {
            return (String) ipChange.ipc$dispatch("10114", new Object[]{this});
        }
        return this.language;
    }

    public String getFilePath() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10111")) {
            return (String) ipChange.ipc$dispatch("10111", new Object[]{this});
        }
        return this.filePath;
    }

    public float getWidthPercent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10150")) {
            return ((Float) ipChange.ipc$dispatch("10150", new Object[]{this})).floatValue();
        }
        return this.widthPercent;
    }

    public float getScale() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10106")) {
            return ((Float) ipChange.ipc$dispatch("10106", new Object[]{this})).floatValue();
        }
        return this.scale;
    }

    public long getStartMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10109")) {
            return ((Long) ipChange.ipc$dispatch("10109", new Object[]{this})).longValue();
        }
        return this.startMillis;
    }

    public long getEndMillis() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10084")) {
            return ((Long) ipChange.ipc$dispatch("10084", new Object[]{this})).longValue();
        }
        return this.endMillis;
    }

    /**
     * Filled only by parse; the class has no setters for these, so they keep their parsed values.
     */
    private String videoUrl;
    private String startTimeText;
    private String endTimeText;
    private float widthPercent;
    private float scale;
    private String language;
    private String filePath;
    private long startMillis;
    private long endMillis;

    /**
     * Separate from startMillis and endMillis and changed only through the setters below; a fresh
     * item has both at 0.
     */
    private long displayStart;
    private long displayEnd;

    public void setDisplayStart(long displayStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10169")) {
            ipChange.ipc$dispatch("10169", new Object[]{this, Long.valueOf(displayStart)});
            return;
        }
        this.displayStart = displayStart;
    }

    public long getDisplayStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10103")) {
            return ((Long) ipChange.ipc$dispatch("10103", new Object[]{this})).longValue();
        }
        return this.displayStart;
    }

    public void setDisplayEnd(long displayEnd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10166")) {
            ipChange.ipc$dispatch("10166", new Object[]{this, Long.valueOf(displayEnd)});
            return;
        }
        this.displayEnd = displayEnd;
    }

    public long getDisplayEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10101")) {
            return ((Long) ipChange.ipc$dispatch("10101", new Object[]{this})).longValue();
        }
        return this.displayEnd;
    }

    @NonNull
    @Override
    public java.lang.String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10172")) {
            return (java.lang.String) ipChange.ipc$dispatch("10172", new Object[]{this});
        }
        // Pairs each raw time text with its display value. For example, startTimeText 00:00:05
        // with displayStart never set prints "[startTime=00:00:05->0,...". A null text prints as
        // null.
        return "[startTime=" + this.startTimeText + "->" + this.displayStart + ",endTime=" + this.endTimeText + "->" + this.displayEnd + "]";
    }
}
