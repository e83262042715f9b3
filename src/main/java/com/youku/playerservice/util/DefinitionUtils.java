/*
 * Builds the ordered, duplicate-free list of definition display names offered for a video.
 * getSupportedDefinitions turns each PlaybackStream whose audio language matches the current
 * stream into a DefinitionEntry with a fixed weight. When MediaPlayerProxy reports HD3 support, it
 * also adds entries for a Dolby track and an mp4 track. It then sorts the entries by weight and
 * keeps the first occurrence of each label, with getDefinitionName supplying labels from
 * PlayerMessageTable.
 */
package com.youku.playerservice.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.uplayer.MediaPlayerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class DefinitionUtils {
    private static transient IpChange $ipChange;

    /**
     * Pairs a label with a sort weight; natural order is ascending weight, so lower weights appear
     * earlier in the result.
     */
    public static class DefinitionEntry implements Comparable {
        private static transient IpChange $ipChange;
        public String label;
        public int weight;

        @Override
        public int compareTo(Object obj) {
            // Throws ClassCastException when compared with anything that is not a DefinitionEntry.
            return compareWeight((DefinitionEntry) obj);
        }

        public DefinitionEntry(String label, int weight) {
            this.weight = weight;
            this.label = label;
        }

        public int compareWeight(DefinitionEntry definitionEntry) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19392")) {
                return ((Integer) ipChange.ipc$dispatch("19392", new Object[]{this, definitionEntry})).intValue();
            }
            // Weights assigned in this file range from 0 to 5, so the subtraction stays small.
            return this.weight - definitionEntry.weight;
        }
    }

    public static List<String> getSupportedDefinitions(SdkVideoInfo sdkVideoInfo) {
        IpChange ipChange = $ipChange;
        boolean dolbySupported = false;
        if (AndroidInstantRuntime.support(ipChange, "19400")) {
            return (List) ipChange.ipc$dispatch("19400", new Object[]{sdkVideoInfo});
        }
        ArrayList definitionNames = new ArrayList();
        // Null info or an empty stream list yields an empty list.
        if (sdkVideoInfo == null || ListUtil2.isEmpty(sdkVideoInfo.getBitStreams())) {
            return definitionNames;
        }
        List<PlaybackStream> bitStreams = sdkVideoInfo.getBitStreams();
        ArrayList entries = new ArrayList();
        for (PlaybackStream playbackStream : bitStreams) {
            // Quality 9 is always left out, and only streams sharing the current stream's audio
            // language count.
            if (TextUtils.equals(playbackStream.getAudioLang(), sdkVideoInfo.getCurrentBitStream().getAudioLang()) && playbackStream.getQuality() != 9) {
                String definitionName = getDefinitionName(playbackStream.getQuality());
                int quality = playbackStream.getQuality();
                // Weights: quality 4 gets 1 and quality 0 gets 2, each only with HD3 or HD2
                // support respectively; quality 1 gets 3, 2 gets 4 and 5 gets 5; other qualities
                // are dropped.
                if (quality != 0) {
                    if (quality != 1) {
                        if (quality != 2) {
                            if (quality != 4) {
                                if (quality == 5) {
                                    entries.add(new DefinitionEntry(definitionName, 5));
                                }
                            } else if (MediaPlayerProxy.isHD3Supported()) {
                                entries.add(new DefinitionEntry(definitionName, 1));
                            }
                        } else {
                            entries.add(new DefinitionEntry(definitionName, 4));
                        }
                    } else {
                        entries.add(new DefinitionEntry(definitionName, 3));
                    }
                } else if (MediaPlayerProxy.isHD2Supported()) {
                    entries.add(new DefinitionEntry(definitionName, 2));
                }
            }
        }
        if (sdkVideoInfo.hasDolbyTrack() && MediaPlayerProxy.isHD3Supported()) {
            dolbySupported = true;
        }
        if (dolbySupported) {
            // The Dolby entry has weight 0, so it sorts first.
            entries.add(new DefinitionEntry(getDefinitionName(99), 0));
        }
        if (sdkVideoInfo.hasMp4Track() && !sdkVideoInfo.hasCodec4Stream() && MediaPlayerProxy.isHD3Supported()) {
            // Adds the quality-4 name even without a quality-4 stream; if one exists as well, the
            // repeated label is dropped below.
            entries.add(new DefinitionEntry(getDefinitionName(4), 1));
        }
        if (!ListUtil2.isEmpty(entries)) {
            // The sort is stable, so equal weights keep insertion order. Example: streams of
            // quality 1, 2 and 4 with HD3 support give the names for 4, 1, 2.
            Collections.sort(entries);
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                DefinitionEntry definitionEntry = (DefinitionEntry) it.next();
                // Keeps the first, lowest-weight occurrence of each label.
                if (!definitionNames.contains(definitionEntry.label)) {
                    definitionNames.add(definitionEntry.label);
                }
            }
        }
        return definitionNames;
    }

    public static String getDefinitionName(int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19398")) {
            return (String) ipChange.ipc$dispatch("19398", new Object[]{new Integer(quality)});
        }
        // A null or empty table name becomes an empty string, so the result is never null.
        String qualityName = PlayerMessageTable.getQualityName(quality);
        return TextUtils.isEmpty(qualityName) ? "" : qualityName;
    }
}
