/*
 * Immutable audio settings built through a Builder whose fields start from AudioConstant defaults;
 * capture, encoder format creation and decode processing all read these fields.
 */
package com.fenvevo.android.audio;

public final class AudioConfig {
    public final int frequency;
    public final int encoding;
    public final int channel;
    public final int source;
    public final int bitRate;
    public final String mimeType;

    private AudioConfig(Builder builder) {
        frequency = builder.frequency;
        encoding = builder.encoding;
        channel = builder.channel;
        source = builder.source;
        bitRate = builder.bitRate;
        mimeType = builder.mimeType;
    }

    /**
     * The default is 44.1 kHz stereo PCM 16-bit microphone input, encoded as AAC at the default
     * bit rate.
     */
    public static AudioConfig createDefault() {
        return new AudioConfig.Builder().build();
    }

    /**
     * Only frequency, channel, source and mime type can be changed. encoding and bitRate have no
     * setter, so every built config keeps their defaults.
     */
    public static class Builder {
        private int frequency = AudioConstant.DEFAULT_AUDIO_FREQUENCY;
        private int encoding = AudioConstant.DEFAULT_AUDIO_ENCODING;
        private int channel = AudioConstant.DEFAULT_AUDIO_CHANNEL;
        private int source = AudioConstant.DEFAULT_AUDIO_SOURCE;
        private int bitRate = AudioConstant.DEFAULT_AUDIO_BPS;
        /**
         * This field is public, so it can also be assigned directly instead of through
         * setMimeType.
         */
        public String mimeType = AudioConstant.AUDIO_MIME;

        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setChannel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSource(int source) {
            this.source = source;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public AudioConfig build() {
            return new AudioConfig(this);
        }
    }
}
