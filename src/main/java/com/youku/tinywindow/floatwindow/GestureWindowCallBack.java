/*
 * Callbacks for a gesture window: hiding it, a ready Surface, and pause and mute state updates.
 */
package com.youku.tinywindow.floatwindow;

import android.view.Surface;

public interface GestureWindowCallBack {

    void hide();

    void onSurfaceReady(Surface surface);

    void updatePauseState(boolean isPause);

    void updateMuteState(boolean isMute);
}
