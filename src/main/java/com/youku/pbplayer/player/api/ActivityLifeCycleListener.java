package com.youku.pbplayer.player.api;

import android.view.KeyEvent;

/**
 * Activity callbacks handed to the picture-book player. The key and back callbacks return true
 * when consumed.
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

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
}
