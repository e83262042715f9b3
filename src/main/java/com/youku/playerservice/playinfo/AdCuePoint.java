/*
 * Holds one ad cue point read from a download's point list; matchesType compares its non-empty
 * type with the given one.
 */
package com.youku.playerservice.playinfo;

import android.text.TextUtils;

public class AdCuePoint {
    public double startTime;
    public String type;
    public String title;
    public String desc;
    public int alignment;
    public String cut_vid;
    public String[] scene;

    public boolean matchesType(String adType) {
        return !TextUtils.isEmpty(type) && type.equals(adType);
    }
}
