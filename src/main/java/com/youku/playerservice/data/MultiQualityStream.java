/*
 * A PlaybackStream whose level map is rebuilt from the playlist URL each time it is set, after
 * which bit depth and HDR mode are copied from the first level's stream type.
 */
package com.youku.playerservice.data;

import android.text.TextUtils;

import com.youku.playerservice.util.ABRUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MultiQualityStream extends PlaybackStream {

    /**
     * Starts as an empty LinkedHashMap; setting a null or empty URL keeps the previous map.
     */
    private Map<Integer, StreamLevel> streamsByLevel;

    public MultiQualityStream(
            String stream,
            int quality,
            String audioLang,
            boolean subtitlesEnabled,
            int bitrate
    ) {
        super(stream, quality, audioLang, subtitlesEnabled ? 1 : 0, bitrate, 0L, 0);
        streamsByLevel = new LinkedHashMap<>();
    }

    @Override
    public void setM3u8Url(String url) {
        super.setM3u8Url(url);
        if(!TextUtils.isEmpty(url)) {
            streamsByLevel = ABRUtils.remapStreamsByIndex(url);
        }
        selectDefaultStream();
    }

    /**
     * Only the first entry is read, since the loop always breaks; an empty map or unknown type
     * leaves bit depth and HDR mode as they were.
     */
    private void selectDefaultStream() {
        for(Map.Entry<Integer, StreamLevel> entry : streamsByLevel.entrySet()){
            StreamLevel level = entry.getValue();
            StreamTypes.StreamTypeInfo typeInfo = StreamTypes.findByType(level.streamType);
            if (typeInfo != null) {
                this.setBitDepth(typeInfo.bitDepth);
                this.setHdrMode(typeInfo.hdrMode);
            }
            break;
        }
    }
}
