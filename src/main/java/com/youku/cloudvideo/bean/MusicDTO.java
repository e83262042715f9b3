/*
 * A background-music entry whose offset and duration are scaled by 1000, and whose source is
 * joined to the current album path unless isMaterial is set.
 */
package com.youku.cloudvideo.bean;

import android.text.TextUtils;

import com.youku.cloudvideo.CloudAlbumManager;

public class MusicDTO extends BaseDTO {
    public String id;
    public String name;
    public boolean isMaterial;
    public long offset;
    public String source;
    public long duration;

    public long gOffSet() {
        return offset * 1000;
    }

    public long gDuration() {
        return duration * 1000;
    }

    public String gSource() {
        if (isMaterial) {
            return source;
        } else {
            return CloudAlbumManager.getInstance().getCurrentPath() + source;
        }
    }

    /**
     * The emptiness check applies to source and to the joined path.
     */
    public boolean isValid() {
        // Requires a positive scaled duration, so a raw duration of 0 makes it invalid even when a
        // source is present.
        return gDuration() > 0 && !TextUtils.isEmpty(source) && !TextUtils.isEmpty(gSource());
    }
}
