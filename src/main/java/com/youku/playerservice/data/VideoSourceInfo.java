package com.youku.playerservice.data;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.util.KeyIndexEncryptor;
import com.youku.upsplayer.module.FirstSlice;
import com.youku.upsplayer.module.Sei;

import java.util.Map;

public class VideoSourceInfo {
    private static transient IpChange $ipChange;
    public boolean hasHead;
    public PlayVideoInfo playVideoInfo;

    @Deprecated
    public int progress;
    public boolean isLocal;
    public boolean isTrial;
    public boolean isHdr;
    public int startPosition = 0;
    /**
     * Passed as the last constructor argument of the PlaybackStream built in createPlayRequest.
     */
    public int duration = 0;
    public boolean isVip;
    public String vid = "";
    public String showId = "";
    public String title = "";
    public String lang = "";
    /**
     * Read and written only through getStreamType and setStreamType; createPlayRequest uses the
     * first slice's stream_type instead.
     */
    public String streamType = "";
    /**
     * Starts null and is written only inside getEncodeType.
     */
    private String encodeType;
    public String drmType = "";
    public boolean isCached = false;
    public String encryptR_server = "";
    public String copyrightKey = "";
    public Map<String, Object> extras = new ArrayMap();
    public int encryptType;
    public int playMode;
    public String playListId = "";
    public boolean isSubTitle = false;
    public String encryptR1 = "";
    /**
     * When null, createPlayRequest returns null, isDirectPlayable returns true and getEncodeType
     * returns the last stored encodeType.
     */
    public FirstSlice firstSliceInfo = null;
    public Sei sei = null;
    /**
     * Used by createPlayRequest only when the three encrypt fields are not all set and this key is
     * non-empty.
     */
    private String drmKey;
    public int quality;
    public int requestQuality;
    public int sourceType;

    public String getDrmKey() {
        if (AndroidInstantRuntime.support($ipChange, "9305")) {
            return (String) $ipChange.ipc$dispatch("9305", new Object[]{this});
        }
        return this.drmKey;
    }

    public void setDrmKey(String drmKey) {
        if (AndroidInstantRuntime.support($ipChange, "9386")) {
            $ipChange.ipc$dispatch("9386", new Object[]{this, drmKey});
        } else {
            this.drmKey = drmKey;
        }
    }

    public boolean isDirectPlayable() {
        PlayInfo.StreamTypeInfo streamTypeInfo;
        if (AndroidInstantRuntime.support($ipChange, "9362")) {
            return ((Boolean) $ipChange.ipc$dispatch("9362", new Object[]{this})).booleanValue();
        }
        // Returns true with no first slice, or when its stream_type has no StreamTypeInfo, or when
        // that info's file type is 1, the value of FileType.MP4; a known stream type with any
        // other file type, such as 3, gives false.
        FirstSlice firstSlice = this.firstSliceInfo;
        return firstSlice == null || (streamTypeInfo = PlayInfo.getStreamTypeInfo(firstSlice.stream_type)) == null || streamTypeInfo.getFileType() == 1;
    }

    public String getEncodeType() {
        if (AndroidInstantRuntime.support($ipChange, "9313")) {
            return (String) $ipChange.ipc$dispatch("9313", new Object[]{this});
        }
        FirstSlice firstSlice = this.firstSliceInfo;
        if (firstSlice != null) {
            // Each call refreshes the field from the current slice, so the stored value only
            // serves as a fallback once firstSliceInfo becomes null.
            this.encodeType = firstSlice.encodeType;
        }
        return this.encodeType;
    }

    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "9325")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("9325", new Object[]{this});
        }
        return this.playVideoInfo;
    }

    public void setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "9391")) {
            $ipChange.ipc$dispatch("9391", new Object[]{this, playVideoInfo});
        } else {
            this.playVideoInfo = playVideoInfo;
        }
    }

    public String getStreamType() {
        if (AndroidInstantRuntime.support($ipChange, "9329")) {
            return (String) $ipChange.ipc$dispatch("9329", new Object[]{this});
        }
        return this.streamType;
    }

    public void setStreamType(String streamType) {
        if (AndroidInstantRuntime.support($ipChange, "9399")) {
            $ipChange.ipc$dispatch("9399", new Object[]{this, streamType});
        } else {
            this.streamType = streamType;
        }
    }

    private FirstSlice getFirstSlice() {
        if (AndroidInstantRuntime.support($ipChange, "9304")) {
            return (FirstSlice) $ipChange.ipc$dispatch("9304", new Object[]{this});
        }
        // Both branches yield firstSliceInfo unchanged, so null stays null.
        FirstSlice firstSlice = this.firstSliceInfo;
        if (firstSlice != null) {
            return firstSlice;
        }
        return null;
    }

    public PlaybackStream createPlayRequest() {
        PlaybackStream playbackStream;
        if (AndroidInstantRuntime.support($ipChange, "9259")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("9259", new Object[]{this});
        }
        // Without a first slice no stream is built, and null is returned.
        FirstSlice firstSlice = getFirstSlice();
        if (firstSlice != null) {
            // The stream type comes from the slice, and direct playability from isDirectPlayable,
            // which reads the same slice.
            playbackStream = new PlaybackStream("", 0, firstSlice.stream_type, isDirectPlayable(), this.duration);
            // TextUtils.isEmpty treats null and "" alike, so openingSlice becomes the m3u8 URL
            // whenever firstSlice is either.
            playbackStream.setM3u8Url(TextUtils.isEmpty(firstSlice.firstSlice) ? firstSlice.openingSlice : firstSlice.firstSlice);
            if (TextUtils.isEmpty(this.encryptR1) || TextUtils.isEmpty(this.encryptR_server) || TextUtils.isEmpty(this.copyrightKey)) {
                if (!TextUtils.isEmpty(getDrmKey())) {
                    playbackStream.setDrmKey(getDrmKey());
                    playbackStream.setDrmType("copyrightDRM");
                }
            } else {
                // The branch condition matches buildEncryptKey's own check, so the key passed here
                // is never null.
                playbackStream.setDrmKey(buildEncryptKey());
                playbackStream.setDrmType("copyrightDRM");
            }
            // Stream types without a StreamTypeInfo get no HDR mode from this method.
            PlayInfo.StreamTypeInfo streamTypeInfo = PlayInfo.getStreamTypeInfo(firstSlice.stream_type);
            if (streamTypeInfo != null) {
                playbackStream.setHdrMode(streamTypeInfo.hdrMode);
            }
            // Only exactly -1.0 counts as no start time: 12.5 is copied as is, while -1.0 falls
            // back to 2.88 unless getDrmType returns "default".
            if (-1.0d != firstSlice.startTime) {
                playbackStream.setStartTime(firstSlice.startTime);
            } else if (!TextUtils.equals(playbackStream.getDrmType(), "default")) {
                playbackStream.setStartTime(2.88d);
            }
            // The slice's playConf is passed on unchanged, after all other fields are set.
            playbackStream.setPlayConf(firstSlice.playConf);
        } else {
            playbackStream = null;
        }
        return playbackStream;
    }

    public String buildEncryptKey() {
        if (AndroidInstantRuntime.support($ipChange, "9257")) {
            return (String) $ipChange.ipc$dispatch("9257", new Object[]{this});
        } else if (TextUtils.isEmpty(this.encryptR1) || TextUtils.isEmpty(this.encryptR_server) || TextUtils.isEmpty(this.copyrightKey)) {
            return null;
        } else {
            PlayerLog.d(KeyIndexEncryptor.TAG, "building encrypt key from R1, encryptR_server and copyright_key");
            return this.encryptR1 + "," + this.encryptR_server + "," + this.copyrightKey;
        }
    }
}
