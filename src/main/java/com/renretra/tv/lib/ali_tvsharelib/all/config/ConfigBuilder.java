/*
 * Collects where ConfigManager2 reads its configuration from: an asset name, which is tried first,
 * and a file path.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.config;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

public class ConfigBuilder {

    String assetName;
    String mFilePath;

    public ConfigBuilder withFilePath(String filepath){
        // A null or empty path fails the state check; returning this allows chained calls.
        Preconditions.checkState(StringUtils2.isNotEmpty(filepath));
        mFilePath = filepath;
        return this;
    }

}
