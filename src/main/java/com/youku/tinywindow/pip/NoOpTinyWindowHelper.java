/*
 * Implements the tiny-window helper interface with every method body empty. A caller holding this
 * helper gets no window, no listener callbacks and no pause or mute changes from any call.
 */
package com.youku.tinywindow.pip;

import com.youku.tinywindow.ITinyWindowHelper;
import com.youku.tinywindow.TinyWindowConfig;
import com.youku.tinywindow.TinyWindowHelperListener;

public class NoOpTinyWindowHelper implements ITinyWindowHelper {

    private TinyWindowConfig config;

    public NoOpTinyWindowHelper(TinyWindowConfig config) {
        this.config = config;
    }

    /**
     * The listener is dropped, so no callback can ever reach the caller.
     */
    @Override
    public void setTinyWindowHelperListener(TinyWindowHelperListener l) {

    }

    @Override
    public void enterTinyWindow() {

    }

    @Override
    public void destroyTinyWindow() {

    }

    @Override
    public void hideTinyWindow() {

    }

    @Override
    public void updateWithPause(boolean isPause) {

    }

    @Override
    public void updateWithMute(boolean isMute) {

    }
}
