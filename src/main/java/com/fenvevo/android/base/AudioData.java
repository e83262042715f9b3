package com.fenvevo.android.base;

/** One block of PCM audio: its bytes, how many of them count, and its time in microseconds. */
public class AudioData {
    public byte[] data;
    public int size;
    public long pts;

    /** A silent block of size bytes at pts. */
    public static AudioData createNullData(long pts, int size) {
        AudioData d = new AudioData();
        d.pts = pts;
        d.size = size;
        d.data = new byte[size];
        return d;
    }
}
