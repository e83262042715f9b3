/*
 * Declares the surface the game draws through: clearing and filling, bitmap and text drawing,
 * saving and restoring canvas state, debug outlines for sprite collision rectangles, activity
 * pause and resume hooks, and attaching a GameRender.
 */
package com.yc.module.interactive.game.draw;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game_render.GameRender;

public interface GameCanvas {
    void clear();

    /**
     * The bitmap is annotated nullable, so implementations must accept null here and in both other
     * bitmap overloads.
     */
    void drawBitmap(@Nullable Bitmap bitmap, float x, float y);

    void drawBitmap(@Nullable Bitmap bitmap, float x, float y, Paint paint);

    /**
     * Only destRect is required; srcRect may be null.
     */
    void drawBitmap(@Nullable Bitmap bitmap, @Nullable Rect srcRect, @NonNull Rect destRect);

    void drawColor(int color);

    void drawEnd();

    void drawStart();

    void drawTestCollideRect(GameSprite gameSprite);

    void drawTestRect();

    void drawText(@NonNull String text, float x, float y, Paint paint);

    void onActivityPause();

    void onActivityResume();

    void restore();

    void save();

    void setGameRender(GameRender gameRender);
}
