/*
 * Forwards each ViewPager page-change callback, with its arguments unchanged, to the
 * ActivityEventPublisher passed in.
 */
package com.youku.arch.page;

import androidx.viewpager.widget.ViewPager;

import com.youku.arch.event.ActivityEventPublisher;

public class GenericOnPagerChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Must not be null: every callback calls it directly.
     */
    private ActivityEventPublisher mInterceptor;

    public GenericOnPagerChangeListener(ActivityEventPublisher interceptor) {
        mInterceptor = interceptor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mInterceptor.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mInterceptor.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mInterceptor.onPageScrollStateChanged(state);
    }
}
