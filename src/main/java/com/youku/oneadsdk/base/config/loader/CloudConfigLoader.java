/*
 * Gives the base loader a plain AdCloudConfigInfo, so only the shared flags and their field
 * defaults apply.
 */
package com.youku.oneadsdk.base.config.loader;

import android.content.Context;

import com.youku.oneadsdk.base.config.model.AdCloudConfigInfo;

public class CloudConfigLoader extends BaseConfigLoader<AdCloudConfigInfo> {

    public CloudConfigLoader(Context context) {
        super(context);
    }

    @Override
    AdCloudConfigInfo createConfigInfo() {
        return new AdCloudConfigInfo();
    }

}
