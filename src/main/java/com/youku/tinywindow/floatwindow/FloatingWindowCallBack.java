/*
 * Callbacks for a floating window: hiding it, a ready Surface, pause and mute state, and
 * enter/exit animation points.
 */
package com.youku.tinywindow.floatwindow;

import android.view.Surface;

public interface FloatingWindowCallBack {

    void hide();

    void onSurfaceReady(Surface surface);

    void updatePauseState(boolean isPause);

    void updateMuteState(boolean isMute);

    void onEnterAnimStart();

    void onEnterAnimEnd();

    void onExitAnimEnd();


}
