// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.animate;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** The animated image under this version's names. */
public class b_2 extends AnimatedImageDrawable {
    private int loopCount;
    private boolean autoPlay = true;

    public b_2(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }

    /** Whether the animation starts by itself. */
    public void bO(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void pause() {
        stop();
    }

    /** Number of loops. */
    public void bf(int count) {
        loopCount = count;
    }
}
