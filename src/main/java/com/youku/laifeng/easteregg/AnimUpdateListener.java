package com.youku.laifeng.easteregg;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

/**
 * Slides the button's transition image by the animated offset: along y when the images are
 * stacked (HORIZONTAL direction), along x when they sit side by side.
 */
class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MultiToggleImageButton button;

    AnimUpdateListener(MultiToggleImageButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = (Float) animation.getAnimatedValue();
        button.mMatrix.reset();
        if (button.animDirection == LinearLayout.HORIZONTAL) {
            button.mMatrix.setTranslate(0, offset);
        } else {
            button.mMatrix.setTranslate(offset, 0);
        }
        button.setImageMatrix(button.mMatrix);
        button.invalidate();
    }
}
