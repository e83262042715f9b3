/*
 * Gives Animation.AnimationListener subclasses empty callbacks, so they override only the ones
 * they need. Each callback first asks AndroidInstantRuntime.support whether $ipChange handles its
 * own key. If it does, the callback forwards itself and the animation; otherwise it does nothing.
 */
package com.dalroria.android.widget.datepicker;

import android.view.animation.Animation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * An {@link android.view.animation.Animation.AnimationListener} which provides no-op implementations
 * for each of its methods.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    private static transient IpChange $ipChange;

    /**
     * Package-private, so only classes in this package can extend the adapter.
     */
    AnimationListenerAdapter() {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "25871")) {
            $ipChange.ipc$dispatch("25871", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "25872")) {
            $ipChange.ipc$dispatch("25872", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (AndroidInstantRuntime.support($ipChange, "25874")) {
            $ipChange.ipc$dispatch("25874", new Object[]{this, animation});
        }
    }
}
