/*
 * Lets a ViewPager refuse swipe gestures page by page. When the adapter is a ClassifyPagerAdapter,
 * its paging-state map keyed by the current id decides whether touch events reach the normal
 * ViewPager handling.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalroria.android.Classify.adapter.ClassifyPagerAdapter;

import java.util.Map;

public class CustomScrollViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so swiping is blocked for locked pages.
        return isPagingAllowed() ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return isPagingAllowed() ? super.onInterceptTouchEvent(event) : false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isPagingAllowed() {
        if (!(getAdapter() instanceof ClassifyPagerAdapter)) {
            // Adapters of any other type, and no adapter at all, always allow paging.
            return true;
        }
        ClassifyPagerAdapter adapter = (ClassifyPagerAdapter) getAdapter();
        if (adapter == null) {
            return true;
        }

        Map<Long, Boolean> lockPageMap = adapter.getPagingStateMap();
        if (null == lockPageMap) {
            return true;
        }
        // When there is no entry for the current id, paging is allowed. Only an explicit false
        // locks the page.
        Boolean isEnabled = lockPageMap.get(adapter.getCurrentId());
        return isEnabled == null ? true : isEnabled;
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

}
