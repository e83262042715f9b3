// Stand-in for the LAME MP3 encoder's settings (outside code; the encoder is native): keeps the settings;
// build() fails, as no encoder is available.
package com.naman14.androidlame;

public class LameBuilder {

    int inSampleRate = 44100;
    int outSampleRate;
    int outChannels = 2;
    int outBitrate = 128;

    /** Input sample rate in Hz. */
    public LameBuilder a(int inSampleRate) {
        this.inSampleRate = inSampleRate;
        return this;
    }

    /** Output sample rate in Hz. */
    public LameBuilder b(int outSampleRate) {
        this.outSampleRate = outSampleRate;
        return this;
    }

    /** Output bit rate in kbit/s. */
    public LameBuilder c(int outBitrate) {
        this.outBitrate = outBitrate;
        return this;
    }

    /** Output channel count. */
    public LameBuilder d(int outChannels) {
        this.outChannels = outChannels;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
