/*
 * Implements GameResLoader with empty bodies: prepare, start, stop, both config calls,
 * sequenceSeekTo and releaseBitmap change nothing, and no bitmap is produced.
 */
package com.yc.module.interactive.game.res;

import android.graphics.Bitmap;

public class GameResLoaderImpl implements GameResLoader {
    @Override
    public void prepare() {

    }

    @Override
    public void start() {
    }

    @Override
    public Bitmap getSingleBitmap(String fileName) {
        // Both bitmap getters hand callers null for any file name.
        return null;
    }

    @Override
    public void configSequence(String fileName, int width, int height) {

    }

    @Override
    public void configSingle(String fileName, int width, int height) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void sequenceSeekTo(String fileName, int pos) {

    }

    @Override
    public Bitmap getSequenceBitmap(String fileName, int rollIndex) {
        return null;
    }

    @Override
    public int getSequenceCount(String fileName) {
        // A count of 0 for every name, so a caller looping from frame 0 up to the count runs no
        // iterations.
        return 0;
    }

    @Override
    public void releaseBitmap(String fileName) {

    }
}
