package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdPlayerEndConfigInfo;

/**
 * Loader for player-end config, which defaults to POST requests.
 */
public class PlayerEndConfigLoader extends BaseConfigLoader<AdPlayerEndConfigInfo> {

    public PlayerEndConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdPlayerEndConfigInfo createConfigInfo() {
        return new AdPlayerEndConfigInfo();
    }
}
