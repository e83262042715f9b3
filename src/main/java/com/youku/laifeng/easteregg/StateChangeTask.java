package com.youku.laifeng.easteregg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.LinearLayout;

/**
 * Moves a MultiToggleImageButton from one state to another: draws the old and new images into one
 * bitmap off the main thread (params: current state, target state), then slides from the old image
 * to the new one and applies the new state. Without a bitmap (no size yet, or no image for the
 * target) the state is applied at once.
 */
class StateChangeTask extends AsyncTask<Integer, Void, Bitmap> {
    private final MultiToggleImageButton button;
    private final int state;
    private final boolean animate;

    StateChangeTask(MultiToggleImageButton button, int state, boolean animate) {
        this.button = button;
        this.state = state;
        this.animate = animate;
    }

    @Override
    protected Bitmap doInBackground(Integer... states) {
        return button.createTransitionBitmap(states[1], states[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            button.applyStateImmediately(state, animate);
            return;
        }
        button.setImageBitmap(bitmap);
        // The new image starts where the old one ends, so the slide is the bitmap's extra length.
        float shift = button.animDirection == LinearLayout.HORIZONTAL
                ? bitmap.getHeight() - button.getHeight()
                : bitmap.getWidth() - button.getWidth();
        button.clickEnabled = false;
        button.stateAnimator.removeAllListeners();
        button.stateAnimator.setFloatValues(0f, -shift);
        button.stateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                button.mMatrix.reset();
                button.setImageMatrix(button.mMatrix);
                button.clickEnabled = true;
                button.applyStateImmediately(state, animate);
            }
        });
        button.stateAnimator.start();
    }
}
