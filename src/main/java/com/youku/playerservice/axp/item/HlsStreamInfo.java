/*
 * Parses HLS manifest text into StreamInfo2 entries, one for each stream-info line. parse walks
 * the lines and pairs each optional private-info line with the stream-info line after it.
 * setAttributes copies the recognised attributes of both lines onto that one entry.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.utils.NumberParser;
import com.youku.playerservice.axp.utils.QuotedSplitter;

import java.util.ArrayList;
import java.util.List;

public class HlsStreamInfo extends StreamInfo2 {
    private static transient IpChange $ipChange;

    /**
     * Entries start with type "none" and Quality.UNKNOWN until a STREAMTYPE or QUALITY attribute
     * replaces them.
     */
    private HlsStreamInfo() {
        super("none", Quality.UNKNOWN);
    }

    public static List<StreamInfo2> parse(String hlsManifest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8553")) {
            return (List) ipChange.ipc$dispatch("8553", new Object[]{hlsManifest});
        }
        List<StreamInfo2> list = new ArrayList<>();
        HlsStreamInfo stream = null;
        // A private-info line carries extra attributes for the stream line that follows it
        for (String line : hlsManifest.split("[\r\n]+")) {
            if (line.startsWith("#EXT-X-PRIVINF:")) {
                String substring = line.substring(line.indexOf(':') + 1);
                // A second private-info line before any stream-info line replaces the pending
                // entry, and the earlier one is lost. A private-info line with no stream-info line
                // after it is never added.
                stream = new HlsStreamInfo();
                stream.setAttributes(substring);
            } else if (line.startsWith("#EXT-X-STREAM-INF:")) {
                String substring2 = line.substring(line.indexOf(':') + 1);
                if (stream == null) {
                    stream = new HlsStreamInfo();
                }
                // Stream-info attributes are applied after private-info ones, so a name on both
                // lines ends with the stream-info line's value.
                stream.setAttributes(substring2);
                list.add(stream);
                stream = null;
            }
        }
        return list;
    }

    private void setAttributes(String substring) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8554")) {
            ipChange.ipc$dispatch("8554", new Object[]{this, substring});
            return;
        }
        for (String pair : QuotedSplitter.splitUnquoted(substring, ',')) {
            List<String> attributes = QuotedSplitter.splitUnquoted(pair, '=');
            // Only pairs that split into exactly two parts are used, so a bare name or a value
            // holding another '=' is ignored. Names match case-sensitively.
            if (attributes.size() == 2) {
                String name = attributes.get(0);
                String value = attributes.get(1).replace("\"", "");
                if ("STREAMTYPE".equals(name)) {
                    setStreamType(value);
                    // Any type containing "bit10" is recorded as 10-bit, and every other type as
                    // 8-bit.
                    setBitDepth(value.contains("bit10") ? 10 : 8);
                } else if ("QUALITY".equals(name)) {
                    // -1 is passed as the fallback for a non-numeric value, here and for the
                    // numeric fields below.
                    setQuality(Quality.getQualityByUpsCode(NumberParser.parseInt(value, -1)));
                } else if ("SIZE".equals(name)) {
                    setSize(NumberParser.parseLongOrDefault(value, -1L));
                } else if ("RESOLU".equals(name)) {
                    setResolution(NumberParser.parseInt(value, -1));
                } else if ("FPS".equals(name)) {
                    setFrameRate(NumberParser.parseInt(value, -1));
                }
            }
        }
    }
}
