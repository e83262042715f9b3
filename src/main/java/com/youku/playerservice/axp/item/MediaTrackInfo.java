/*
 * Parses the media-track lines of HLS manifest text into MediaTrackInfo objects and exposes some
 * of the parsed fields. parse walks the lines and pairs each optional private-info line with the
 * media line after it. setAttributes copies the recognised attributes onto the object. No other
 * method writes the fields, so parsing is the only way they get values. Getters, like the other
 * methods, first let a registered instant-runtime patch take the call.
 */
package com.youku.playerservice.axp.item;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.utils.NumberParser;
import com.youku.playerservice.axp.utils.QuotedSplitter;

import java.util.ArrayList;
import java.util.List;

public class MediaTrackInfo {
    private static transient IpChange $ipChange;
    /**
     * Stays false unless an AUTOSELECT attribute reads exactly "YES".
     */
    private boolean autoSelect;
    private String audioType;
    /**
     * Starts as Quality.UNKNOWN, and only an AUDIOQUALITY attribute replaces it.
     */
    private Quality audioQuality = Quality.UNKNOWN;
    private String langCode;
    private String name;
    private String streamType;
    private String url;

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7742")) {
            return (String) ipChange.ipc$dispatch("7742", new Object[]{this});
        }
        return this.url;
    }

    public String getLangCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7716")) {
            return (String) ipChange.ipc$dispatch("7716", new Object[]{this});
        }
        return this.langCode;
    }

    public boolean isAutoSelect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7747")) {
            return ((Boolean) ipChange.ipc$dispatch("7747", new Object[]{this})).booleanValue();
        }
        return this.autoSelect;
    }

    public String getAudioType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7713")) {
            return (String) ipChange.ipc$dispatch("7713", new Object[]{this});
        }
        return this.audioType;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7761")) {
            return (String) ipChange.ipc$dispatch("7761", new Object[]{this});
        }
        // Only type, language, name and auto-select appear, and the URL and audio fields are left
        // out.
        return "{, streamType='" + this.streamType + '\'' + ", langCode='" + this.langCode + '\'' + ", name='" + this.name + '\'' + ", autoSelect=" + this.autoSelect + '}';
    }

    public static List<MediaTrackInfo> parse(String hlsManifest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7752")) {
            return (List) ipChange.ipc$dispatch("7752", new Object[]{hlsManifest});
        }
        List<MediaTrackInfo> list = new ArrayList<>();
        MediaTrackInfo stream = null;
        // A private-info line carries extra attributes for the media line that follows it
        for (String line : hlsManifest.split("[\r\n]+")) {
            if (line.startsWith("#EXT-X-PRIVINF:")) {
                stream = new MediaTrackInfo();
                stream.setAttributes(line.substring(line.indexOf(':') + 1));
            } else if (line.startsWith("#EXT-X-MEDIA:")) {
                if (stream == null) {
                    stream = new MediaTrackInfo();
                }
                // Applied after any private-info attributes, so a name given on both lines keeps
                // the media line's value.
                stream.setAttributes(line.substring(line.indexOf(':') + 1));
                list.add(stream);
                stream = null;
            }
        }
        return list;
    }

    private void setAttributes(String substring) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7756")) {
            ipChange.ipc$dispatch("7756", new Object[]{this, substring});
            return;
        }
        for (String pair : QuotedSplitter.splitUnquoted(substring, ',')) {
            List<String> attributes = QuotedSplitter.splitUnquoted(pair, '=');
            // Pairs that do not split into exactly two parts are skipped, and names match
            // case-sensitively.
            if (attributes.size() == 2) {
                String name = attributes.get(0);
                // Every double quote is removed, not only the surrounding ones, so URI="a.m3u8"
                // stores a.m3u8.
                String value = attributes.get(1).replace("\"", "");
                if ("STREAMTYPE".equals(name)) {
                    this.streamType = value;
                } else if ("URI".equals(name)) {
                    this.url = value;
                } else if ("LANGUAGE".equals(name)) {
                    this.langCode = value;
                } else if ("NAME".equals(name)) {
                    this.name = value;
                } else if ("AUDIOTYPE".equals(name)) {
                    this.audioType = value;
                } else if ("AUDIOQUALITY".equals(name)) {
                    this.audioQuality = Quality.getQualityByUpsCode(NumberParser.parseInt(value, -1));
                } else if ("AUTOSELECT".equals(name)) {
                    // Any other spelling, such as "yes" or "NO", gives false.
                    this.autoSelect = "YES".equals(value);
                }
            }
        }
    }
}
