/*
 * Listener, registered through IActivityCallbackManager, that receives each new Configuration.
 */
package com.youku.oneplayer.api;

import android.content.res.Configuration;

public interface ConfigurationChangeListener {

    void onConfigurationChanged(Configuration newConfig);
}
