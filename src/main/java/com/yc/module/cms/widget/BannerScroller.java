/*
 * Replaces a ViewPager's private scroller so that page scrolls are capped at a set duration, 400
 * ms unless setScrollDuration changes it. Nothing takes effect until replaceViewPagerScroller has
 * been called on the pager.
 */
package com.yc.module.cms.widget;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class BannerScroller extends Scroller {

    private static final int DEFAULT_DURATION = 400;

    private int mScrollDuration = DEFAULT_DURATION;

    public BannerScroller(Context context) {
        super(context, new AccelerateDecelerateInterpolator());
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Takes the shorter of the requested duration and the cap: a request of 600 runs 400 with
        // the default cap, while 250 stays 250.
        super.startScroll(startX, startY, dx, dy, Math.min(duration, mScrollDuration));
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    public void replaceViewPagerScroller(ViewPager viewPager) {
        try {
            // Reflection on the private mScroller field; if it fails, the trace is printed and the
            // pager keeps its own scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
