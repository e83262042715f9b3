/*
 * Implements GameCanvas with methods that draw nothing, keep no state and ignore their arguments,
 * so calls made through it have no visible effect. The only work in any method is checking the
 * runtime hook for its id and, when a handler is reported, forwarding the call with its arguments
 * packed into an Object array.
 */
package com.yc.module.interactive.game.draw;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game_render.GameRender;

public class NoOpGameCanvas implements GameCanvas {
    /**
     * Static and shared by all instances, so one handler covers every NoOpGameCanvas.
     */
    private static transient IpChange $ipChange;

    /**
     * Package-private, so code outside this package gets instances through
     * GameCanvasFactory.createNoOpGameCanvas.
     */
    NoOpGameCanvas() {
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void clear() {
        if (AndroidInstantRuntime.support($ipChange, "26383")) {
            $ipChange.ipc$dispatch("26383", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawBitmap(@Nullable Bitmap bitmap, float x, float y) {
        if (AndroidInstantRuntime.support($ipChange, "26388")) {
            $ipChange.ipc$dispatch("26388", new Object[]{this, bitmap, Float.valueOf(x), Float.valueOf(y)});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawBitmap(@Nullable Bitmap bitmap, float x, float y, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "26386")) {
            $ipChange.ipc$dispatch("26386", new Object[]{this, bitmap, Float.valueOf(x), Float.valueOf(y), paint});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawBitmap(@Nullable Bitmap bitmap, @Nullable Rect srcRect, @NonNull Rect destRect) {
        if (AndroidInstantRuntime.support($ipChange, "26391")) {
            $ipChange.ipc$dispatch("26391", new Object[]{this, bitmap, srcRect, destRect});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "26394")) {
            $ipChange.ipc$dispatch("26394", new Object[]{this, Integer.valueOf(color)});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawEnd() {
        if (AndroidInstantRuntime.support($ipChange, "26398")) {
            $ipChange.ipc$dispatch("26398", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawStart() {
        if (AndroidInstantRuntime.support($ipChange, "26399")) {
            $ipChange.ipc$dispatch("26399", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawTestCollideRect(GameSprite gameSprite) {
        if (AndroidInstantRuntime.support($ipChange, "26401")) {
            $ipChange.ipc$dispatch("26401", new Object[]{this, gameSprite});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawTestRect() {
        if (AndroidInstantRuntime.support($ipChange, "26404")) {
            $ipChange.ipc$dispatch("26404", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void drawText(@NonNull String text, float x, float y, Paint paint) {
        if (AndroidInstantRuntime.support($ipChange, "26406")) {
            $ipChange.ipc$dispatch("26406", new Object[]{this, text, Float.valueOf(x), Float.valueOf(y), paint});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void onActivityPause() {
        if (AndroidInstantRuntime.support($ipChange, "26409")) {
            $ipChange.ipc$dispatch("26409", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void onActivityResume() {
        if (AndroidInstantRuntime.support($ipChange, "26412")) {
            $ipChange.ipc$dispatch("26412", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void restore() {
        if (AndroidInstantRuntime.support($ipChange, "26415")) {
            $ipChange.ipc$dispatch("26415", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void save() {
        if (AndroidInstantRuntime.support($ipChange, "26417")) {
            $ipChange.ipc$dispatch("26417", new Object[]{this});
        }
    }

    @Override // com.yc.module.interactive.game.draw.GameCanvas
    public void setGameRender(GameRender gameRender) {
        if (AndroidInstantRuntime.support($ipChange, "26418")) {
            $ipChange.ipc$dispatch("26418", new Object[]{this, gameRender});
        }
    }
}
