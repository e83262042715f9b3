/*
 * Gives the base loader an AdFeedConfigInfo; every flag getter comes unchanged from the base
 * loader.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdFeedConfigInfo;

public class FeedConfigLoader extends BaseConfigLoader<AdFeedConfigInfo> {

    public FeedConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdFeedConfigInfo createConfigInfo() {
        return new AdFeedConfigInfo();
    }
}
