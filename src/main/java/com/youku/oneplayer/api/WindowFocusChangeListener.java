/*
 * Listener, registered through IActivityCallbackManager, told whether the window now has focus.
 */
package com.youku.oneplayer.api;

public interface WindowFocusChangeListener {

    void onWindowFocusChanged(boolean hasFocus);
}
