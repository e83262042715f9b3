package com.youku.oneplayer.api;

import android.view.KeyEvent;

/**
 * Activity callbacks handed to the player. onBackPressed and onKeyDown return true when consumed.
 */
public interface ActivityLifeCycleListener {

    void onActivityCreate();

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
}
