package com.taobao.uikit.extend.component;

import android.animation.ValueAnimator;
import android.view.View;

/** Fades the progress bar with the animated alpha and hides it once fully transparent. */
class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TBProgressBar bar;

    FadeUpdateListener(TBProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (Float) animation.getAnimatedValue();
        bar.setAlpha(alpha);
        if (alpha <= 0f) {
            bar.setVisibility(View.GONE);
        }
    }
}
