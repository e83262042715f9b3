/*
 * Gives the base loader an AdEmptyConfigInfo, whose default request timeout is 1500 instead of the
 * shared -1.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdEmptyConfigInfo;

public class EmptyConfigLoader extends BaseConfigLoader<AdEmptyConfigInfo> {

    public EmptyConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdEmptyConfigInfo createConfigInfo() {
        return new AdEmptyConfigInfo();
    }

}
