/*
 * Describes one highlightable passage: the audio clip and range it belongs to, the id of the view
 * to highlight, and a list of per-word segments, each a JSON array read by position. The static
 * parsers pull one field from a segment by index and fall back to a default when the array is too
 * short. isValid combines them to decide whether a segment carries a usable time and word.
 */
package com.youku.pbplayer.core.data.highlight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HighlightDes {
    private static transient IpChange $ipChange;

    /**
     * Audio clip reference for this passage; beginTime and endTime bound the part of that clip the
     * passage covers.
     */
    public static class SoundPartInfo {
        @JSONField(name = "id")
        public String audioId;
        @JSONField(name = "beginTime")
        public long beginTime;
        @JSONField(name = "endTime")
        public long endTime;
    }

    @JSONField(name = "audio")
    public SoundPartInfo audio;
    @JSONField(name = "showViewId")
    public String showViewId; // 要高亮的 View Id
    /**
     * Each entry is one segment laid out as [start, end, word, optional fourth string]; the search
     * in HighlightHelper walks them in array order, so it assumes ascending start times.
     */
    @JSONField(name = "detailContent")
    public JSONArray[] detailContents;

    public static long parseStartMillseconds(JSONArray content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5599")) {
            return (Long) change.ipc$dispatch("5599", new Object[]{content});
        }
        // A null or empty array gives -1, which isValid treats as no start time; for example
        // [1200, 1800, "ni"] gives 1200.
        if (content != null && content.size() > 0) {
            return content.getLongValue(0);
        }
        return -1;
    }

    public static long parseEndMillseconds(JSONArray content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5595")) {
            return (Long) change.ipc$dispatch("5595", new Object[]{content});
        }
        if (content != null && content.size() > 1) {
            return content.getLongValue(1);
        }
        return -1;
    }

    public static String parseWord(JSONArray content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5601")) {
            return (String) change.ipc$dispatch("5601", new Object[]{content});
        }
        if (content != null && content.size() > 2) {
            return content.getString(2);
        }
        // A segment with only times yields an empty word rather than null, so it can still pass
        // isValid.
        return "";
    }

    public static String parseWordPY(JSONArray content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5605")) {
            return (String) change.ipc$dispatch("5605", new Object[]{content});
        }
        // Unlike parseWord, a missing fourth element yields null; [1200, 1800, "ni"] gives null.
        if (content != null && content.size() > 3) {
            return content.getString(3);
        }
        return null;
    }

    public static boolean isValid(JSONArray content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5592")) {
            return (Boolean) change.ipc$dispatch("5592", new Object[]{content});
        }
        // At least one of start or end must be positive: [0, 0, "a"] and [] are invalid, while [0,
        // 500] is valid because its word falls back to an empty string.
        if (parseStartMillseconds(content) > 0 || parseEndMillseconds(content) > 0) {
            if (parseWord(content) == null) {
                return false;
            }
            return true;
        }
        return false;
    }
}
