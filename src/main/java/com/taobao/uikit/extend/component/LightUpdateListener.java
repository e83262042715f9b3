package com.taobao.uikit.extend.component;

import android.animation.ValueAnimator;

/** Moves the progress bar's highlight to the animated offset and redraws the bar. */
class LightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TBProgressBar bar;

    LightUpdateListener(TBProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TBProgressBar.setLightOffset(bar, (Integer) animation.getAnimatedValue());
        bar.invalidate();
    }
}
