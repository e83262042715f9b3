/*
 * Exposes Pre settings from the stored JSON. It also combines the multi-screen flag with device
 * checks from FunctionSupportFacade and PlayerRemoteProviderProxy to decide DLNA support.
 */
package com.youku.xadsdk.config;

import android.content.Context;

import com.youku.middlewareservice.provider.support.FunctionSupportFacade;
import com.youku.middlewareservice.provider.youku.player.PlayerRemoteProviderProxy;
import com.youku.xadsdk.config.model.PreConfigInfo;

import java.util.List;

public class PreConfig extends BaseConfig<PreConfigInfo> {

    public PreConfig(Context context) {
        super(context);
    }

    @Override
    void createDefaultConfig() {
        config = new PreConfigInfo();
    }

    /**
     * Each getter runs loadConfig first, so config is parsed or defaulted before use.
     */
    public boolean isPreloadLayoutEnabled() {
        loadConfig(PreConfigInfo.class);
        return config.getPreloadLayoutEnabled();
    }

    /**
     * DLNA must be supported and the config's multi-screen flag must be on. When player remote is
     * supported, the current player must also not be the system player. Example: DLNA supported,
     * flag on, remote supported and the system player current gives false.
     */
    public boolean isMultiScreenDlnaEnabled() {
        loadConfig(PreConfigInfo.class);
        if (PlayerRemoteProviderProxy.supportPlayerRemote()) {
            return FunctionSupportFacade.isSupported("DLNA")
                    && !PlayerRemoteProviderProxy.isCurrentSystemPlayer() && config.getMultiScreenEnabled();
        }
        return FunctionSupportFacade.isSupported("DLNA") && config.getMultiScreenEnabled();
    }

    public boolean isPreloadPreAdEnabled() {
        loadConfig(PreConfigInfo.class);
        return config.getPreloadPreAdEnabled();
    }

    public int getOfflineAdReqTimeout() {
        loadConfig(PreConfigInfo.class);
        return config.getOfflineAdReqTimeout();
    }

    public boolean isLiveEnabled() {
        loadConfig(PreConfigInfo.class);
        return config.getLiveEnabled();
    }

    public boolean isNormalEnabled() {
        loadConfig(PreConfigInfo.class);
        return config.getNormalEnabled();
    }

    @Override
    public String getConfigKey() {
        return "mm_adsdk_config_pre";
    }

    public List<String> getRefreshKeyList() {
        loadConfig(PreConfigInfo.class);
        return config.getRefreshKeyList();
    }

    public boolean getCountDownOpt() {
        loadConfig(PreConfigInfo.class);
        return config.getCountDownOpt();
    }

    public boolean getEnableCsjDsp() {
        loadConfig(PreConfigInfo.class);
        return config.getEnableCsjDsp();
    }

    public boolean isEnableUTFromPreAdUtil() {
        loadConfig(PreConfigInfo.class);
        return config.getEnableUTFromPreAdUtil();
    }
}
