/*
 * Holds the variant streams parsed from HLS manifest text and derives this item's format and bit
 * depth from them. setUrl sends the text through HlsStreamInfo.parse, stores the entries and then
 * passes the text on to the parent class. getPlayFormat, getBitDepth and is10Bit read only the
 * first stored entry, while getStreamByAbr searches them all. Each method first lets a registered
 * instant-runtime patch take the call.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;

import java.util.ArrayList;
import java.util.List;

public class HlsPlayItem extends MultiTrackStreamItem {
    private static transient IpChange $ipChange;
    /**
     * Filled only by setUrl, in manifest order, and the first entry decides format and bit depth.
     */
    private final List<StreamInfo2> streams = new ArrayList();

    public HlsPlayItem(int streamId, String streamType, Codec codec, int config) {
        // The item's own quality is fixed to Quality.AUTO, and per-stream qualities live in the
        // parsed entries.
        super(streamId, Quality.AUTO, streamType, codec, config);
    }

    @Override
    public StreamInfo setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7693")) {
            return (StreamInfo) ipChange.ipc$dispatch("7693", new Object[]{this, url});
        }
        // Each call appends to the entries already held, so a second call keeps the first
        // manifest's streams as well.
        this.streams.addAll(HlsStreamInfo.parse(url));
        return super.setUrl(url);
    }

    @Override
    public PlayDefinition.PlayFormat getPlayFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7688")) {
            return (PlayDefinition.PlayFormat) ipChange.ipc$dispatch("7688", new Object[]{this});
        }
        // Restricted items report CMAF whatever the manifest says.
        if (isRestricted()) {
            return PlayDefinition.PlayFormat.CMAF;
        }
        StreamInfo2 info = getFirstStream();
        // With no parsed stream, or a first stream whose type starts with none of CMAF_PREFIXES,
        // the format is HLS.
        if (info == null || !startsWithAny(info.getStreamType(), CMAF_PREFIXES)) {
            return PlayDefinition.PlayFormat.HLS;
        }
        return PlayDefinition.PlayFormat.CMAF;
    }

    @Override
    public boolean is10Bit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7690")) {
            return ((Boolean) ipChange.ipc$dispatch("7690", new Object[]{this})).booleanValue();
        }
        return getBitDepth() == 10;
    }

    @Override
    public int getBitDepth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7673")) {
            return ((Integer) ipChange.ipc$dispatch("7673", new Object[]{this})).intValue();
        }
        StreamInfo2 stream = getFirstStream();
        if (stream != null) {
            return stream.getBitDepth();
        }
        // 8 is returned only when nothing was parsed. An entry parsed without STREAMTYPE reports
        // its field default of 0 instead.
        return 8;
    }

    public StreamInfo2 getFirstStream() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7677")) {
            return (StreamInfo2) ipChange.ipc$dispatch("7677", new Object[]{this});
        }
        for (StreamInfo2 stream : this.streams) {
            return stream;
        }
        return null;
    }

    public StreamInfo2 getStreamByAbr(int abr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7679")) {
            return (StreamInfo2) ipChange.ipc$dispatch("7679", new Object[]{this, Integer.valueOf(abr)});
        }
        for (StreamInfo2 stream : this.streams) {
            // Null entries and entries with a null quality are skipped, and the first match in
            // manifest order wins.
            if (!(stream == null || stream.getQuality() == null || stream.getQuality().getAbr() != abr)) {
                return stream;
            }
        }
        return null;
    }

    public List<StreamInfo2> getStreams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7683")) {
            return (List) ipChange.ipc$dispatch("7683", new Object[]{this});
        }
        // The live list is returned, so a caller that modifies it changes this item's streams.
        return this.streams;
    }
}
