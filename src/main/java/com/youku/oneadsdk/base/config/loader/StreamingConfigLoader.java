package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdStreamingConfigInfo;

/**
 * Loader for streaming ad config, starting from AdStreamingConfigInfo defaults.
 */
public class StreamingConfigLoader extends BaseConfigLoader<AdStreamingConfigInfo> {

    public StreamingConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdStreamingConfigInfo createConfigInfo() {
        return new AdStreamingConfigInfo();
    }

}
