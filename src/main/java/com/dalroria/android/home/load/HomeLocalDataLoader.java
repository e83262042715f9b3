/*
 * Loads home data for first display without the network: the cached server JSON on a normal boot,
 * otherwise the bundled asset, and passes the result to HomeDataCenter as local data.
 */
package com.dalroria.android.home.load;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.cms.CmsFactoryRegistry;
import com.dalroria.android.init.HomeBootGuard;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.utils.DataCacheHelper;

public class HomeLocalDataLoader {
    public void load() {
        InitMonitor.logWithMillis("localLoad-S", true);
        JSONObject local=null;

        if(HomeBootGuard.isNormalBoot()){
            local=HomeDataCenter.getInstance().readCache2();
        }
        InitMonitor.logWithMillis("localLoad-readData", true);

        // A missing, empty or unparsable cache falls through to the bundled asset; if that also
        // fails, nothing is set and remote data is the only source.
        if (local == null) {
            local=loadBuiltinData();
            InitMonitor.logWithMillis("localLoad-assetData", true);
        }

        if (local == null) {
            Logger2.error("HomeLocalDataLoader", "pageDTO is null");
            return;
        }
        CmsFactoryRegistry.getInstance();
        InitMonitor.logWithMillis("localLoad-pagedo", true);
        HomeDataCenter.getInstance().setLocalData(local);
    }

    /**
     * Returns null rather than throwing when the asset is empty or is not valid JSON.
     */
    public static JSONObject loadBuiltinData() {
        final String asset = DataCacheHelper.readAsset("home_data_5.2");
        if (!TextUtils.isEmpty(asset)) {
            try {
                return JSON.parseObject(asset);
            } catch (Exception e) {
                Logger2.error("HomeLocalDataLoader", e.toString());
            }
        }
        return null;
    }
}
