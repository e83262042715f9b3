package com.youku.playerservice.data;

/**
 * A quality format (VideoQuality code) with the picture height it stands for.
 */
public class QualityDefinition {
    public final int format;
    public final int resolution;

    public QualityDefinition(int format, int resolution) {
        this.format = format;
        this.resolution = resolution;
    }
}
