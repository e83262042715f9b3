/*
 * Callback for handing a new Android Configuration to an interested component.
 */
package com.youku.pbplayer.player.api;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {

    void onConfigurationChanged(Configuration newConfig);
}
