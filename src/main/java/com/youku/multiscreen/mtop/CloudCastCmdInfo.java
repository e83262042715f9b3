/*
 * Carries one cloud-cast control command (start, stop, play, pause, seek, volume, mute or common)
 * and serializes it to JSON with fastjson in toString. Instances are built through CmdInfoBuilder,
 * whose url, metaData and common setters run the value through EncodeUtil.encode before storing
 * it. Each construction takes the next value of a static counter shared by the whole process, so
 * commands get increasing indices in creation order.
 */
package com.youku.multiscreen.mtop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.EncodeUtil;

import java.io.Serializable;

public class CloudCastCmdInfo implements Serializable {

    public static final String CLOUD_CAST_COMMON_CMD = "common";

    public static final String CLOUD_CAST_START_CMD = "start";

    public static final String CLOUD_CAST_STOP_CMD = "stop";

    public static final String CLOUD_CAST_PLAY_CMD = "play";

    public static final String CLOUD_CAST_PAUSE_CMD = "pause";

    public static final String CLOUD_CAST_VOLUME_CMD = "volume";

    public static final String CLOUD_CAST_SEEK_CMD = "seek";

    public static final String CLOUD_CAST_MUTE_CMD = "mute";

    public String cmd;

    public String url;

    public String metaData;

    public String common;

    public long position;

    public long volume;

    public boolean mute;

    public long cmdIndex;

    /**
     * Shared by every instance; it starts at zero and goes up by one in each constructor call, so
     * the first command built gets index 1.
     */
    private static long lastCmdIndex;

    public CloudCastCmdInfo(CmdInfoBuilder builder) {
        cmd = builder.cmd;
        url = builder.url;
        metaData = builder.metaData;
        common = builder.common;
        position = builder.position;
        volume = builder.volume;
        cmdIndex = builder.cmdIndex;
        mute = builder.mute;

        // This replaces any cmdIndex copied from the builder. Example: after two earlier commands
        // the counter goes from 2 to 3, and this command gets 3.
        lastCmdIndex++;
        cmdIndex = lastCmdIndex;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static class CmdInfoBuilder {
        public String cmd;
        public String url;
        public String metaData;
        public String common;
        public long position;
        public long volume;
        public boolean mute;
        public long cmdIndex;

        public CmdInfoBuilder setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public CmdInfoBuilder setUrl(String url) {
            // Only the encoded form is kept, and build() copies it unchanged, so the command never
            // holds the raw string.
            this.url = EncodeUtil.encode(url);
            return this;
        }

        public CmdInfoBuilder setMetaData(String metaData) {
            this.metaData = EncodeUtil.encode(metaData);
            return this;
        }

        public CmdInfoBuilder setCommon(String common) {
            this.common = EncodeUtil.encode(common);
            return this;
        }

        public CmdInfoBuilder setPosition(long position) {
            this.position = position;
            return this;
        }

        public CmdInfoBuilder setVolume(long volume) {
            this.volume = volume;
            return this;
        }

        public CmdInfoBuilder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public CloudCastCmdInfo build() {
            return new CloudCastCmdInfo(this);
        }
    }
}
