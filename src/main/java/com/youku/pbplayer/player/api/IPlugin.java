package com.youku.pbplayer.player.api;

import android.view.View;

/**
 * A picture-book player plugin as the plugin manager drives it: created, started and stopped,
 * enabled or disabled, and shown in the layer that getLayerId() names through getHolderView().
 */
public interface IPlugin {

    String getName();

    String getLayerId();

    View getHolderView();

    /** True when the plugin puts its own view into its layer, so the manager adds nothing for it. */
    boolean isAttached();

    boolean isEnable();

    void setEnable(boolean enable);

    boolean isActive();

    int getLevel();

    void onAvailabilityChanged(boolean areaEnable, int showType);

    void onCreate();

    void onStart();

    void onStop();

    void onDestroy();

    void release();
}
