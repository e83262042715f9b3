/*
 * Callback reporting whether the window has gained or lost input focus.
 */
package com.youku.pbplayer.player.api;

public interface WindowFocusChangeListener {

    void onWindowFocusChanged(boolean hasFocus);
}
