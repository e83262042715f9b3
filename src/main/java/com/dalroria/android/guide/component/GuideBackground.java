/*
 * Draws the guide's background image stretched into a rectangle at the top of the screen. The
 * constructor decodes the image and targets the full screen. onInit then narrows the target to
 * screen width by a computed height, which getBackgroundHeight exposes to other parts such as
 * Star. onInit must run before that height is read, or it stays 0.
 */
package com.dalroria.android.guide.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalroria.android.R;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;

public class GuideBackground {

    private int mBackgroundHeight;

    private int mBackgroundWidth;

    private Rect mSrcRect = new Rect();
    private Rect mDstRect = new Rect();

    private AnimationView animationView;
    private Bitmap bitmap;

    private Context mCtx;

    public GuideBackground(Context ctx, AnimationView animationView) {
        this.animationView = animationView;
        mCtx = ctx;
        bitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.new_guide_bg);
        log("Background: " + bitmap.getWidth() + "-" + bitmap.getHeight() + "," + animationView.mScreenWidth + "-" + animationView.mScreenHeight);
        // The source rectangle covers the whole decoded image.
        mSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mDstRect.set(0, 0, animationView.mScreenWidth, animationView.mScreenHeight);
    }

    public int getBackgroundHeight() {
        return mBackgroundHeight;
    }

    private void log(String log) {
        Logger2.d("Background1", log);
    }

    public void onInit() {
        mBackgroundWidth = animationView.mScreenWidth;
        if (DeviceUtil.isTablet()) {
            // Keeps the image's aspect ratio, multiplying before dividing so integer division
            // loses less: a 1080x600 image on a 1440-wide screen gives 600*1440/1080 = 800.
            mBackgroundHeight = bitmap.getHeight() * mBackgroundWidth / bitmap.getWidth();
        } else {
            // Phones use a fixed height from resources instead of the image ratio.
            mBackgroundHeight = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_animation_background_height);
        }
        log("mBackgroundWidth=" + mBackgroundWidth + " mBackgroundHeight=" + mBackgroundHeight);
        mDstRect.set(0, 0, mBackgroundWidth, mBackgroundHeight);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, mSrcRect, mDstRect, null);
    }

}
