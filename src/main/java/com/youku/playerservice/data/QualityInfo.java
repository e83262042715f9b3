package com.youku.playerservice.data;

/**
 * One quality the user can choose for a language, with the stream type behind it and the
 * properties the server lists for it. The natural order puts the higher resolution first.
 */
public class QualityInfo implements Comparable<QualityInfo> {
    private final int quality;
    private final String langCode;
    private final String streamType;
    private long size;
    private String display;
    private int fps;
    private int clarityAbnormal;
    private String markSuffix;
    private String clarityAbnormalReason;
    private int resolution;

    public QualityInfo(int quality, String langCode, String streamType) {
        this.quality = quality;
        this.langCode = langCode;
        this.streamType = streamType;
    }

    public int getQuality() {
        return quality;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setClarityAbnormal(int clarityAbnormal) {
        this.clarityAbnormal = clarityAbnormal;
    }

    public void setMarkSuffix(String markSuffix) {
        this.markSuffix = markSuffix;
    }

    public void setClarityAbnormalReason(String clarityAbnormalReason) {
        this.clarityAbnormalReason = clarityAbnormalReason;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    /**
     * Higher resolution first; the auto entry (quality 3) goes before all others.
     */
    @Override
    public int compareTo(QualityInfo other) {
        if (quality == 3 || other.quality == 3) {
            return (quality == 3 ? 0 : 1) - (other.quality == 3 ? 0 : 1);
        }
        return Integer.compare(other.resolution, resolution);
    }

    @Override
    public String toString() {
        return "QualityInfo{quality=" + quality + ", lang=" + langCode + ", streamType=" + streamType + ", size=" + size
                + ", resolution=" + resolution + "}";
    }
}
