/*
 * Gives the base loader an AdFeedbackConfigInfo, whose reasons list falls back to four built-in
 * entries when it is empty.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdFeedbackConfigInfo;

public class FeedbackConfigLoader extends BaseConfigLoader<AdFeedbackConfigInfo> {

    public FeedbackConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdFeedbackConfigInfo createConfigInfo() {
        return new AdFeedbackConfigInfo();
    }
}
