/*
 * Treats the children of one ViewGroup as page-indicator dots, captured once at construction.
 * selectIndicator repaints every dot and animates the newly selected dot and the one just before
 * it.
 */
package com.dalroria.android.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalroria.android.R;

public class IndicatorController {

    private ViewGroup mRootView;
    private ImageView[] indicators;

    public IndicatorController(ViewGroup mRootView) {
        this.mRootView = mRootView;
        initView();
    }

    /**
     * Every child of the root must be an ImageView or the cast fails, and children added later are
     * not tracked.
     */
    private void initView() {
        if (mRootView == null) {
            return;
        }
        int len = mRootView.getChildCount();
        indicators = new ImageView[len];
        for (int i=0 ; i<len ; i++) {
            indicators[i] = (ImageView) mRootView.getChildAt(i);
        }
    }

    /**
     * Out-of-range positions leave all dots unchanged. For position 2, dot 2 turns selected and
     * pops in, dot 1 shrinks and comes back as active, dot 0 becomes active, and any higher dots
     * become normal.
     */
    public void selectIndicator(int position) {
        if (indicators == null || position < 0 || position >= indicators.length) {
            return;
        }
        for (int i=0 ; i<indicators.length ; i++) {
            if (i == position) {
                final ImageView view = indicators[i];
                indicators[i].setImageResource(R.drawable.new_guide_indicator_selected);
                scaleUpIndicator(view);
            } else if (i == position-1) {
                scaleDownIndicator(indicators[i]);
            } else if (i < position) {
                indicators[i].setImageResource(R.drawable.new_guide_indicator_active);
            } else if (i > position) {
                indicators[i].setImageResource(R.drawable.new_guide_indicator_normal);
            }
        }
    }

    /**
     * Grows from zero to 1.05 in 200 ms, then settles to 1.0 in another 200 ms; clearing the
     * listener keeps the second step from triggering itself again.
     */
    private void scaleUpIndicator(final ImageView view) {
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate().setDuration(200).scaleX(1.05f).scaleY(1.05f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().setDuration(200).scaleX(1.0f).scaleY(1.0f).setListener(null).start();
            }
        }).start();
    }

    /**
     * The active image is swapped in only when the shrink ends, and the scale is reset then so the
     * dot shows at full size.
     */
    private void scaleDownIndicator(final ImageView view) {
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
        view.animate().setDuration(200).scaleX(0).scaleY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setImageResource(R.drawable.new_guide_indicator_active);
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }).start();
    }
}
