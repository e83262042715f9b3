/*
 * Draws one game frame onto a canvas borrowed from a GameRender: drawStart locks the canvas, the
 * drawing calls paint into it, and drawEnd posts it back and drops the reference. Every drawing
 * call checks the held canvas first, so calls made outside a drawStart/drawEnd pair do nothing. In
 * debug mode it can also fill sprite bounds, their hit boxes and two corner markers, reusing one
 * Rect for all of them. Activity pause and resume are passed on to the render when one is set.
 */
package com.yc.module.interactive.game.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.collide.CollideInfoModel;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game_render.GameRender;

public class GameCanvasDrawer implements GameCanvas {

    private GameRender render;
    private Canvas canvas;
    /**
     * Created only when debug mode is on at construction; the debug draw methods also check them
     * for null, so turning debug on later draws nothing.
     */
    private Paint blackPaint, debugPaint;
    /**
     * Shared scratch rect, created on the first debug draw and overwritten by each debug shape, so
     * no Rect is allocated per frame.
     */
    Rect debugRect;

    public GameCanvasDrawer(Context context) {
        if (GameManager.isDebug()) {
            blackPaint = new Paint();
            blackPaint.setColor(Color.parseColor("#000000"));
            debugPaint = new Paint();
            debugPaint.setColor(Color.parseColor("#330000FF"));
        }
    }

    @Override
    public void onActivityPause() {
        // Before setGameRender this is a no-op, as is onActivityResume below.
        if (render != null) {
            render.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (render != null) {
            render.onActivityResume();
        }
    }

    @Override
    public void setGameRender(GameRender render) {
        this.render = render;
    }

    @Override
    public void drawStart() {
        // setGameRender must have run first, since render is used without a null check; if
        // lockCanvas returns null, every draw until the next drawStart is skipped.
        canvas = render.lockCanvas();
    }

    @Override
    public void clear() {
        if (canvas == null) return;
        // CLEAR mode replaces pixels with full transparency, whereas plain drawColor would blend
        // the colour over the existing content.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void drawColor(int color) {
        if (canvas == null) return;
        this.canvas.drawColor(color);
    }

    @Override
    public void drawEnd() {
        if (canvas == null) return;
        render.unlockCanvasAndPost(canvas);
        // Nulling the canvas after posting ends the frame, so later draw calls are ignored until
        // drawStart locks a new one.
        canvas = null;
    }

    @Override
    public void drawTestCollideRect(GameSprite sprite) {
        if (canvas == null) return;
        // 测试代码
        if (GameManager.isDebug() && blackPaint != null && debugPaint != null) {
            if (debugRect == null){
                debugRect = new Rect();
            }
            // 绘制精灵边界
            drawSpriteBounds(sprite);
            // The hit box is drawn after the bounds so it sits on top of them.
            drawSpriteHitBox(sprite);
        }
    }

    /**
     * Fills the sprite's full area, from (x, y) to (x + width, y + height), with debugPaint.
     */
    private void drawSpriteBounds(GameSprite sprite) {
        // 绘制精灵区域
        debugRect.set(
                sprite.getX(),
                sprite.getY(),
                sprite.getX() + sprite.getWidth(),
                sprite.getY() + sprite.getHeight()
        );
        canvas.drawRect(debugRect, debugPaint);
    }

    /**
     * Box values are offsets from the sprite's top-left corner, not sizes: a sprite at (50, 80)
     * with relative left, top, right, bottom of 10, 5, 40, 60 gives the rect (60, 85, 90, 140).
     */
    private void drawSpriteHitBox(GameSprite sprite) {
        CollideInfoModel collideInfo = sprite.getCollisionBox();
        // A sprite without a collision box gets only its bounds drawn.
        if (collideInfo == null) {
            return;
        }
        // 绘制碰撞区域
        debugRect.set(
                sprite.getX() + collideInfo.relativeLeft,
                sprite.getY() + collideInfo.relativeTop,
                sprite.getX() + collideInfo.relativeRight,
                sprite.getY() + collideInfo.relativeBottom
        );
        canvas.drawRect(debugRect, blackPaint);
    }

    @Override
    public void drawTestRect() {
        if (canvas == null) return;
        // 测试代码
        if (GameManager.isDebug() && blackPaint != null) {
            if (debugRect == null){
                debugRect = new Rect();
            }
            // A 100-pixel square in the bottom-left corner; on a 1080x1920 screen this is (0,
            // 1820, 100, 1920).
            debugRect.left = 0;
            debugRect.top = ScreenMetrics.getScreenHeight() - 100;
            debugRect.right = 100;
            debugRect.bottom = debugRect.top + 100;
            canvas.drawRect(debugRect, blackPaint);

            // The second square sits in the top-right corner, (980, 0, 1080, 100) on the same
            // screen.
            debugRect.left = ScreenMetrics.getScreenWidth() - 100;
            debugRect.top = 0;
            debugRect.right = debugRect.left + 100;
            debugRect.bottom = 100;
            canvas.drawRect(debugRect, blackPaint);
        }
    }

    @Override
    public void drawText(@NonNull String text, float x, float y, Paint paint) {
        if (canvas == null) return;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void save() {
        if (canvas == null) return;
        this.canvas.save();
    }

    @Override
    public void restore() {
        if (canvas == null) return;
        this.canvas.restore();
    }

    @Override
    public void drawBitmap(@Nullable Bitmap bitmap, float x, float y, Paint paint) {
        if (canvas == null) return;
        // Recycled bitmaps are skipped because Canvas throws when asked to draw one.
        if (bitmap == null || bitmap.isRecycled()) return;
        this.canvas.drawBitmap(bitmap, x, y, paint);
    }

    @Override
    public void drawBitmap(@Nullable Bitmap bmp, float x, float y) {
        if (canvas == null) return;
        if (bmp == null || bmp.isRecycled()) return;
        // A null paint draws with default settings.
        this.canvas.drawBitmap(bmp, x, y, null);
    }

    @Override
    public void drawBitmap(@Nullable Bitmap bmp, @Nullable Rect srcRect, @NonNull Rect destRect) {
        if (canvas == null) return;
        if (bmp == null || bmp.isRecycled()) return;
        // A null srcRect draws the whole bitmap, scaled to fill destRect.
        this.canvas.drawBitmap(bmp, srcRect, destRect, null);
    }

}
