/*
 * A bean with one getter and setter per field. parseMultiJSon maps each answer entry into it by
 * name and then sets rawData itself.
 */
package com.youku.upsplayer.module;

/**
 * The short play info of a feed video: its vid, one stream, host, watermarks and the raw answer.
 */
public class SimpleVideoInfo {

    private String vid;
    private Stream stream;
    private Domain videoDomain;
    private Watermark[] watermarks;
    /**
     * The entry's own JSON text, set after mapping, so callers can read keys that this class has
     * no field for.
     */
    private String rawData;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public Domain getVideoDomain() {
        return videoDomain;
    }

    public void setVideoDomain(Domain videoDomain) {
        this.videoDomain = videoDomain;
    }

    public Watermark[] getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(Watermark[] watermarks) {
        this.watermarks = watermarks;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
