package com.dalroria.android.exit;

import android.content.Context;

import com.dalroria.android.config.OrangeConfig;

import java.util.Map;

/**
 * How Back on the home screen leaves the app, from the remote app config ("youkukids_android").
 */
public class ExitConfig {
    private final boolean backToDesktop;

    private ExitConfig(boolean backToDesktop) {
        this.backToDesktop = backToDesktop;
    }

    /** Reads the config again on each call; the context is not needed by the remote config. */
    public static ExitConfig get(Context context) {
        Map<String, String> config = OrangeConfig.getConfigMap();
        // Only exactly "1" turns it on; a missing config or key keeps the normal exit.
        return new ExitConfig(config != null && "1".equals(config.get("backToDesktop")));
    }

    /** True when Back should only send the app to the background, keeping the home screen. */
    public boolean isBackToDesktop() {
        return backToDesktop;
    }
}
