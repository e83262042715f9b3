// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.utils.interpolator;

import android.view.animation.Interpolator;

/** Eases in: starts slow, ends fast. */
public class ToggleInInterpolator implements Interpolator {
    public static final ToggleInInterpolator INSTANCE = new ToggleInInterpolator();

    @Override
    public float getInterpolation(float t) {
        return t * t;
    }
}
