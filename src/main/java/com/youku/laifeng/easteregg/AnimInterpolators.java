package com.youku.laifeng.easteregg;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/** The interpolators of the easter egg's animations. */
final class AnimInterpolators {
    /** A state change slides in fast and settles. */
    static final TimeInterpolator STATE_INTERPOLATOR = new DecelerateInterpolator();

    private AnimInterpolators() {
    }
}
