package com.youku.tinywindow;

/**
 * One way of showing the player in a tiny window: enter, hide and destroy it, and keep its pause and
 * mute state in step with the player.
 */
public interface ITinyWindowHelper {

    void setTinyWindowHelperListener(TinyWindowHelperListener listener);

    void enterTinyWindow();

    void destroyTinyWindow();

    void hideTinyWindow();

    void updateWithPause(boolean isPause);

    void updateWithMute(boolean isMute);
}
