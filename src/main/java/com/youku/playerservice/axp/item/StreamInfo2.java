/*
 * Plain mutable record of one variant stream: type, quality, bit depth, frame rate, resolution and
 * size. HlsStreamInfo fills it through its setters while parsing. HlsPlayItem reads it to pick a
 * stream and to report format and bit depth. Each accessor checks the instant-runtime hook first
 * and lets a registered patch answer instead.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StreamInfo2 {
    private static transient IpChange $ipChange;
    /**
     * Stays 0 until set. HlsStreamInfo sets it to 10 or 8 only when a STREAMTYPE attribute is
     * present.
     */
    private int bitDepth;
    /**
     * The numeric fields stay 0 until set. Entries parsed from a manifest get -1 wherever the
     * attribute value is not a number.
     */
    private int frameRate;
    /**
     * Not checked for null here, and HlsPlayItem.getStreamByAbr skips entries whose quality is
     * null.
     */
    private Quality quality;
    private int resolution;
    /**
     * Held as a long, so sizes above the int range are kept whole.
     */
    private long size;
    /**
     * HlsPlayItem.getPlayFormat checks its prefix against CMAF_PREFIXES to choose between CMAF and
     * HLS.
     */
    private String streamType;

    /**
     * Both values are stored as given, and the other fields keep their defaults.
     */
    public StreamInfo2(String streamType, Quality quality) {
        this.streamType = streamType;
        this.quality = quality;
    }

    public long getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7791")) {
            // A patch's result is cast to Long, so a patch that returns any other type fails with
            // ClassCastException.
            return ((Long) ipChange.ipc$dispatch("7791", new Object[]{this})).longValue();
        }
        return this.size;
    }

    public void setSize(long size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7812")) {
            ipChange.ipc$dispatch("7812", new Object[]{this, Long.valueOf(size)});
            return;
        }
        this.size = size;
    }

    public void setResolution(int resolution) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7807")) {
            ipChange.ipc$dispatch("7807", new Object[]{this, Integer.valueOf(resolution)});
            return;
        }
        this.resolution = resolution;
    }

    public int getFrameRate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7777")) {
            return ((Integer) ipChange.ipc$dispatch("7777", new Object[]{this})).intValue();
        }
        return this.frameRate;
    }

    public void setFrameRate(int frameRate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7802")) {
            ipChange.ipc$dispatch("7802", new Object[]{this, Integer.valueOf(frameRate)});
            return;
        }
        this.frameRate = frameRate;
    }

    public String getStreamType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7794")) {
            return (String) ipChange.ipc$dispatch("7794", new Object[]{this});
        }
        return this.streamType;
    }

    public void setStreamType(String streamType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7816")) {
            ipChange.ipc$dispatch("7816", new Object[]{this, streamType});
            return;
        }
        this.streamType = streamType;
    }

    public void setQuality(Quality quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7806")) {
            ipChange.ipc$dispatch("7806", new Object[]{this, quality});
            return;
        }
        this.quality = quality;
    }

    public Quality getQuality() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7782")) {
            return (Quality) ipChange.ipc$dispatch("7782", new Object[]{this});
        }
        return this.quality;
    }

    public int getBitDepth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7772")) {
            return ((Integer) ipChange.ipc$dispatch("7772", new Object[]{this})).intValue();
        }
        return this.bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7798")) {
            ipChange.ipc$dispatch("7798", new Object[]{this, Integer.valueOf(bitDepth)});
            return;
        }
        this.bitDepth = bitDepth;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7822")) {
            return (String) ipChange.ipc$dispatch("7822", new Object[]{this});
        }
        // Only the type is printed, so two entries with different qualities can print alike.
        return "streamType=" + this.streamType;
    }
}
