/*
 * Describes a cast playback device: its identity, playback status, media, position, volume and
 * capability fields, serialized to JSON by toString. An instance comes either from
 * PlayerInfoBuilder, whose setters store values unchanged and return the builder for chaining, or
 * from the no-argument constructor followed by copyPlayerInfo, which overwrites every field from
 * another instance. isStopped reads the status string, and reset puts the playback fields back
 * into a stopped state.
 */
package com.youku.multiscreen.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class CloudCastPlayerInfo implements Serializable {

    /**
     * Only PLAYING, PAUSED_PLAYBACK and TRANSITIONING count as active in isStopped, and the
     * comparison ignores case; NONE and STOPPED are treated like any other value.
     */
    public static final String CLOUD_CAST_PLAYING_STATUS = "PLAYING";

    public static final String CLOUD_CAST_STOPPED_STATUS = "STOPPED";

    public static final String CLOUD_CAST_NONE_STATUS = "NONE";

    public static final String CLOUD_CAST_TRANSITIONING_STATUS = "TRANSITIONING";

    public static final String CLOUD_CAST_PAUSED_STATUS = "PAUSED_PLAYBACK";

    public String manufacturer;

    public String model;

    public String modelDescription;

    public String modelVersion;

    public String devName;

    public String status;

    public String url;

    public String vid;

    public String videoTitle;

    public String common;

    public String dopAbilities;

    public long duration;

    public long position;

    public long volume;

    public boolean mute;

    public boolean danmaku;

    public long speed;

    public long cmdIndex;

    public CloudCastPlayerInfo(PlayerInfoBuilder builder) {
        manufacturer = builder.manufacturer;
        model = builder.model;
        modelDescription = builder.modelDescription;
        modelVersion = builder.modelVersion;
        devName = builder.devName;
        status = builder.status;
        vid = builder.vid;
        videoTitle = builder.videoTitle;
        url = builder.url;
        common = builder.common;
        dopAbilities = builder.dopAbilities;
        duration = builder.duration;
        position = builder.position;
        volume = builder.volume;
        mute = builder.mute;
        danmaku = builder.danmaku;
        speed = builder.speed;
        cmdIndex = builder.cmdIndex;
    }

    /**
     * Every field keeps its default (null, 0 or false), so isStopped returns true until status is
     * set.
     */
    public CloudCastPlayerInfo() {

    }

    /**
     * Copies all eighteen fields. The strings share references, which has no side effects because
     * String is immutable. A null argument throws NullPointerException on the first read.
     */
    public void copyPlayerInfo(CloudCastPlayerInfo playerInfo) {
        manufacturer = playerInfo.manufacturer;
        model = playerInfo.model;
        modelDescription = playerInfo.modelDescription;
        modelVersion = playerInfo.modelVersion;
        devName = playerInfo.devName;
        status = playerInfo.status;
        vid = playerInfo.vid;
        videoTitle = playerInfo.videoTitle;
        url = playerInfo.url;
        common = playerInfo.common;
        dopAbilities = playerInfo.dopAbilities;
        duration = playerInfo.duration;
        position = playerInfo.position;
        volume = playerInfo.volume;
        mute = playerInfo.mute;
        danmaku = playerInfo.danmaku;
        speed = playerInfo.speed;
        cmdIndex = playerInfo.cmdIndex;
    }

    /**
     * Example: null, "NONE", "STOPPED" or an unknown value such as "ERROR" gives true, while
     * "playing" in lower case gives false.
     */
    public boolean isStopped() {
        if (status == null || (!status.equalsIgnoreCase(CLOUD_CAST_PLAYING_STATUS)
                && !status.equalsIgnoreCase(CLOUD_CAST_PAUSED_STATUS) && !status.equalsIgnoreCase(CLOUD_CAST_TRANSITIONING_STATUS))) {
            return true;
        }
        return false;
    }

    /**
     * Only position, duration, common and status change. Device identity, url, vid, volume, mute
     * and cmdIndex keep their values, so after this call isStopped returns true while the last
     * media details can still be read.
     */
    public void reset() {
        position = 0;
        duration = 0;
        common = null;
        status = CLOUD_CAST_STOPPED_STATUS;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * The public fields mirror the outer class. There is no setter for common or dopAbilities, so
     * those stay null unless the fields are assigned directly. url is stored without encoding,
     * unlike CmdInfoBuilder.
     */
    public static class PlayerInfoBuilder {
        public String manufacturer;
        public String model;
        public String modelDescription;
        public String modelVersion;
        public String devName;
        public String status;
        public String vid;
        public String videoTitle;
        public String url;
        public String common;
        public String dopAbilities;
        public long duration;
        public long position;
        public long volume;
        public boolean mute;
        public boolean danmaku;
        public long speed;
        public long cmdIndex;

        public PlayerInfoBuilder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public PlayerInfoBuilder setModel(String model) {
            this.model = model;
            return this;
        }

        public PlayerInfoBuilder setModelDescription(String modelDescription) {
            this.modelDescription = modelDescription;
            return this;
        }

        public PlayerInfoBuilder setModelVersion(String modelVersion) {
            this.modelVersion = modelVersion;
            return this;
        }

        public PlayerInfoBuilder setDevName(String devName) {
            this.devName = devName;
            return this;
        }

        public PlayerInfoBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public PlayerInfoBuilder setVid(String vid) {
            this.vid = vid;
            return this;
        }

        public PlayerInfoBuilder setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
            return this;
        }

        public PlayerInfoBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public PlayerInfoBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public PlayerInfoBuilder setPosition(long position) {
            this.position = position;
            return this;
        }

        public PlayerInfoBuilder setVolume(long volume) {
            this.volume = volume;
            return this;
        }

        public PlayerInfoBuilder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public PlayerInfoBuilder setDamaku(boolean danmaku) {
            this.danmaku = danmaku;
            return this;
        }

        public PlayerInfoBuilder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Unlike CloudCastCmdInfo, the index comes from the caller, and the constructor keeps it
         * as given.
         */
        public PlayerInfoBuilder setCmdIndex(long cmdIndex) {
            this.cmdIndex = cmdIndex;
            return this;
        }

        public CloudCastPlayerInfo build() {
            return new CloudCastPlayerInfo(this);
        }
    }
}
