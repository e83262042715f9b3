// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.feature.features;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Image load options under this version's names. */
public class b_2 extends PhenixOptions {
    public int gravity;

    public b_2 a(BitmapProcessor[] processors) {
        bitmapProcessors(processors);
        return this;
    }

    /** Scheduling priority. */
    public b_2 a(int priority) {
        schedulePriority(priority);
        return this;
    }

    /** Gravity of the image in its view. */
    public b_2 c(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Memory-cache priority. */
    public b_2 b(int priority) {
        memoryCachePriority(priority);
        return this;
    }
}
