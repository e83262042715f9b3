/*
 * Holds mid ad settings. enable and needWatchTime come from JSON with defaults of 1 and 30, while
 * the enableCsjDsp switch is fetched from ConfigFetcher instead.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.xadsdk.DebugConfig;

import java.io.Serializable;

public class MidConfigInfo implements Serializable {
    @JSONField(name = "enable")
    private int mEnabled = 1;

    @JSONField(name = "needWatchTime")
    private int mNeedWatchTime = 30;

    /**
     * Null until the first getEnableCsjDsp call, which then keeps the result for the lifetime of
     * this instance.
     */
    private Boolean sEnableCsjDsp;

    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public MidConfigInfo setEnabled(int enabled) {
        mEnabled = enabled;
        return this;
    }

    public int getNeedWatchTime() {
        return mNeedWatchTime;
    }

    public MidConfigInfo setNeedWatchTime(int mNeedWatchTime) {
        this.mNeedWatchTime = mNeedWatchTime;
        return this;
    }

    public boolean getEnableCsjDsp() {
        if (sEnableCsjDsp == null) {
            // Only the string 1 (case is ignored) gives true. Once the result is stored, later
            // changes in ConfigFetcher are not picked up by this instance.
            sEnableCsjDsp = "1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("ad_csj_switch", "enableCsjForMidAd", "1"));
        }
        if(DebugConfig.debugLog) { LogUtils.d("MidConfigInfo", "enableCsjDsp: "+sEnableCsjDsp); }
        return sEnableCsjDsp;
    }
}
