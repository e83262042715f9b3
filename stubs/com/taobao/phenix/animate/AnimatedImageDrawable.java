// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/** An animated image; this loader decodes the first frame only, so it never runs. */
public class AnimatedImageDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    public AnimatedImageDrawable(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public int getDurationMs() {
        return 0;
    }

    public int getFrameCount() {
        return 1;
    }
}
