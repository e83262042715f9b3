/*
 * Holds one selectable playback quality with its display texts, stream figures and trial and tag
 * data as public mutable fields filled by callers. Numeric stream fields start at -1 for unknown.
 * Each constructor sets only some of the fields. Comparable ordering sorts items by descending
 * weight.
 */
package com.youku.player2.util;

import java.util.ArrayList;
import java.util.Map;

public final class QualityItem implements Comparable {
    public boolean canPlay;
    public int quality;

    public String name;
    public String text;
    public String entryText;
    public String bubbleText;
    public String title;
    public String subTitle;
    public int weight;
    public long streamSize;
    public int resolution;
    public Map<Integer, Integer> resolutionMap;
    public int fps;
    public String markSuffix;
    public String clarityTitle;
    public String clarityShortTitle;
    public String clarityLabel;
    public int clarityAbnormal;
    public String clarityAbnormalReason;
    public String clarityFullTitle;
    public int clarityFlag;
    /** The quality's free-limit code ("limitFree" of its track). */
    public int clarityCode;

    public int sortedIndex;
    public String clarityExtra;

    public String featureShow;

    public boolean trial;
    public long trialTimeMs;
    public ArrayList<String> tagList;

    public String virtualStream;

    /**
     * Sets only quality and sortedIndex; the text fields stay null and weight, streamSize,
     * resolution and fps start at -1.
     */
    public QualityItem(int quality, int sortedIndex) {
        weight = -1;
        streamSize = -1;
        resolution = -1;
        fps = -1;
        this.sortedIndex = -1;
        this.quality = quality;
        this.sortedIndex = sortedIndex;
    }

    /**
     * clarityNetSpeedStr is stored as markSuffix, and isErrorClarity with clarityErrorReason as
     * the abnormal-clarity fields; the numeric stream fields stay -1.
     */
    public QualityItem(int quality, String title, String subTitle, String name, String text, String entryText, String bubbleText, int sortedIndex, String clarityNetSpeedStr, int isErrorClarity, String clarityErrorReason) {
        this.weight = -1;
        this.streamSize = -1;
        this.resolution = -1;
        this.fps = -1;
        this.sortedIndex = -1;
        this.quality = quality;
        this.title = title;
        this.subTitle = subTitle;
        this.name = name;
        this.text = text;
        this.entryText = entryText;
        this.bubbleText = bubbleText;
        this.sortedIndex = sortedIndex;
        this.markSuffix = clarityNetSpeedStr;
        this.clarityAbnormal = isErrorClarity;
        this.clarityAbnormalReason = clarityErrorReason;
    }

    @Override
    public int compareTo(Object obj) {
        // The argument is cast to QualityItem, so comparing with another type throws
        // ClassCastException.
        return this.compareWeight((QualityItem) obj);
    }

    /**
     * Returns -1 when this weight is higher or another is null, 1 when another's is higher and 0
     * when equal. For weights 3 and 5, the weight-3 item compared with the weight-5 one gives 1,
     * so a sort puts the weight-5 item first; two unset -1 weights compare equal.
     */
    public int compareWeight(QualityItem another) {
        int selfWeight = this.weight;
        int result;
        if (another != null && another.weight >= selfWeight) {
            if (another.weight == selfWeight) {
                result = 0;
            } else {
                result = 1;
            }
        } else {
            result = -1;
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints a fixed subset of fields for logs with string values quoted; clarityLabel,
        // resolutionMap and tagList, among others, are left out.
        StringBuilder builder = new StringBuilder();
        builder.append("{quality=");
        builder.append(this.quality);
        builder.append(", name='");
        builder.append(this.name);
        builder.append("', text='");
        builder.append(this.text);
        builder.append("', entryText='");
        builder.append(this.entryText);
        builder.append("', bubbleText='");
        builder.append(this.bubbleText);
        builder.append("', title='");
        builder.append(this.title);
        builder.append("', subTitle='");
        builder.append(this.subTitle);
        builder.append("', weight=");
        builder.append(this.weight);
        builder.append(", streamSize=");
        builder.append(this.streamSize);
        builder.append(", resolution=");
        builder.append(this.resolution);
        builder.append(", fps=");
        builder.append(this.fps);
        builder.append(", markSuffix='");
        builder.append(this.markSuffix);
        builder.append('\'');
        builder.append(", clarityAbnormal=");
        builder.append(this.clarityAbnormal);
        builder.append(", " +
                "clarityAbnormalReason='");
        builder.append(this.clarityAbnormalReason);
        builder.append('\'');
        builder.append(", sortedIndex=");
        builder.append(this.sortedIndex);
        builder.append(", featureShow='");
        builder.append(this.featureShow);
        builder.append('\'');
        builder.append(", clarityTitle='");
        builder.append(this.clarityTitle);
        builder.append('\'');
        builder.append(", clarityShortTitle='");
        builder.append(this.clarityShortTitle);
        builder.append('\'');
        builder.append(", virtualStream='");
        builder.append(this.virtualStream);
        builder.append('\'');
        builder.append(", trial=");
        builder.append(this.trial);
        builder.append(", trialTimeMs=");
        builder.append(this.trialTimeMs);
        builder.append('}');
        return builder.toString();
    }
}
