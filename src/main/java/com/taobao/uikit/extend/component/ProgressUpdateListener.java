package com.taobao.uikit.extend.component;

import android.animation.ValueAnimator;

/** Shows the animated progress on the bar and remembers it, so a new animation starts from it. */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TBProgressBar bar;

    ProgressUpdateListener(TBProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        TBProgressBar.setAnimatedProgress(bar, progress);
        bar.setProgress(progress);
    }
}
