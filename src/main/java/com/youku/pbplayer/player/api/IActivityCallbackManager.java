/*
 * Registration points for activity lifecycle, window-focus and configuration-change listeners on a
 * single manager.
 */
package com.youku.pbplayer.player.api;

public interface IActivityCallbackManager {

    void addActivityLifeCycleListener(ActivityLifeCycleListener listener);

    void addWindowFocusChangeListener(WindowFocusChangeListener listener);

    void addConfigurationChangeListener(ConfigurationChangeListener listener);
}
