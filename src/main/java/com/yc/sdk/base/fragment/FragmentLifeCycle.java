/*
 * Defines the lifecycle and visibility callbacks a component receives, plus int codes naming those
 * events, numbered from 2.
 */
package com.yc.sdk.base.fragment;

import android.app.Activity;

public interface FragmentLifeCycle {

    int RESUME = 2;
    int VISIBLE = 3;
    int PAUSE = 4;
    int STOP = 5;
    int DESTROY_VIEW = 6;
    int INVISIBLE = 7;

    void resume();

    void pause();

    void stop();

    void destroyView();

    void isVisibleToUser(Activity activity, boolean isVisibleToUser);
}
