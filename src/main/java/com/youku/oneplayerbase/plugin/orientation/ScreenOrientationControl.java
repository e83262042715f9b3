package com.youku.oneplayerbase.plugin.orientation;

/**
 * What the player's orientation controller does on request: full screen or small, locking the
 * side shown, and following the device's sensor or not.
 */
public interface ScreenOrientationControl {

    void goFullScreen();

    void goSmall();

    boolean isFullScreen();

    /** Keeps the landscape side shown now. */
    void lockScreen();

    /** Lets the screen turn again; force goes straight to sensor landscape. */
    void unLockScreen(boolean force);

    void setOrientationDisable();

    void setOrientationEnable();
}
