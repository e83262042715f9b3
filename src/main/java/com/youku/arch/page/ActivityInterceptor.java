package com.youku.arch.page;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle and window callbacks forwarded from a host activity, plus the three ViewPager
 * page-change callbacks, so one object can observe both.
 */
public interface ActivityInterceptor {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    /**
     * Receives the new multi-window state, not a toggle.
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onConfigurationChanged(Configuration newConfig);
    /**
     * Called when attached to the window.
     */
    void onAttachedToWindow();

    /**
     * Called when detached from the window.
     */
    void onDetachedFromWindow();

    /**
     * ViewPager onPageScrolled代理方法
     *
     * @param position             position
     * @param positionOffset       positionOffset
     * @param positionOffsetPixels positionOffsetPixels
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * ViewPager onPageSelected代理方法
     *
     * @param position position
     */
    void onPageSelected(int position);

    /**
     * ViewPager onPageScrollStateChanged代理方法
     *
     * @param state state
     */
    void onPageScrollStateChanged(int state);
}
