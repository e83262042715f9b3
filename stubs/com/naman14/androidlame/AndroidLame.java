// Stand-in for the LAME MP3 encoder (outside code; the encoder is native and not available here): making one
// throws UnsupportedOperationException, so callers take their failure path.
package com.naman14.androidlame;

public class AndroidLame {

    private static final String UNAVAILABLE = "MP3 encoding needs the native LAME library, which is not available";

    AndroidLame(LameBuilder builder) {
        throw new UnsupportedOperationException(UNAVAILABLE + " (" + builder.inSampleRate + " Hz, "
                + builder.outChannels + " ch, " + builder.outBitrate + " kbit/s)");
    }

    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    public int flush(byte[] mp3buf) {
        throw new UnsupportedOperationException(UNAVAILABLE);
    }

    public void close() {
    }
}
