package com.taobao.uikit.extend.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** When the progress animation has filled the bar, the bar fades away. */
class ProgressAnimatorListener extends AnimatorListenerAdapter {
    private final TBProgressBar bar;

    ProgressAnimatorListener(TBProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (bar.getProgress() >= bar.getMax()) {
            bar.dismiss();
        }
    }
}
