/*
 * Keeps, in one eagerly created shared instance, the last locally issued play or pause and the
 * last seek, each with the wall-clock time it was issued. For five seconds after such a command,
 * usingOpState and usingOpSeekPosition return true, so callers can report these local values
 * instead of the player's.
 */
package com.youku.multiscreen;

/**
 * 支持的云投操作
 */
public class CloudCastOperation {

    private static final int CLOUD_CAST_OP_PLAY = 0x01;
    private static final int CLOUD_CAST_OP_PAUSE = 0x02;
    private static final int CLOUD_CAST_OP_SEEK = 0x03;

    private boolean mPaused = false;
    private long mSeekPosition = 0;

    private long mLastPlayPauseTime = 0;
    private long mLastSeekTime = 0;

    private static CloudCastOperation mInstance = new CloudCastOperation();

    private CloudCastOperation() {
    }

    public static CloudCastOperation getInstance() {
        return mInstance;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clearing both timestamps ends both five-second windows; the paused flag is left as it
        // was.
        mSeekPosition = 0;
        mLastPlayPauseTime = 0;
        mLastSeekTime = 0;
    }

    /**
     * 播放
     */
    public void play() {
        mPaused = false;
        mLastPlayPauseTime = System.currentTimeMillis();
    }

    /**
     * 暂停
     */
    public void pause() {
        mPaused = true;
        mLastPlayPauseTime = System.currentTimeMillis();
    }

    public void seek(long position) {
        mSeekPosition = position;
        mLastSeekTime = System.currentTimeMillis();
    }

    /**
     * 是否使用对外提供的播放状态
     * @return boolean
     */
    public boolean usingOpState() {
        // E.g. a pause at time t keeps this true until t+4999 ms; after reset the zero timestamp
        // makes it false.
        return (System.currentTimeMillis() - mLastPlayPauseTime) < 5 * 1000;
    }

    /**
     * 返回状态
     * @return boolean
     */
    public boolean isPlaying() {
        return !mPaused;
    }


    /**
     * 使用seek 事件时间
     */
    public boolean usingOpSeekPosition() {
        return (System.currentTimeMillis() - mLastSeekTime) < 5 * 1000;
    }

    /**
     * 云投操作信息
     */
    public long opSeekPosition() {
        return mSeekPosition;
    }
}
