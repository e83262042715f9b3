/*
 * Defines a lockable holder for one rendered frame, given as a bitmap or a texture id.
 */
package com.yc.module.interactive.game_render;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface GameBufferHolder {

    boolean isChange();

    int getTextureId();

    void lock();

    @Nullable
    Bitmap getBitmap();

    void removeBitmap();

    void unlock();
}
