/*
 * Holds loop ad switches parsed from JSON. Both switches default to 1, and each getter reports
 * true only for the value 1.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LoopConfigInfo implements Serializable {
    @JSONField(name = "enable")
    private int mEnabled = 1;

    @JSONField(name = "enableCsjDsp")
    private int mEnableCsjDsp = 1;


    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public LoopConfigInfo setEnabled(int enabled) {
        mEnabled = enabled;
        return this;
    }

    public boolean getEnableCsjDsp() {
        return mEnableCsjDsp == 1;
    }

    /**
     * Writes the enableCsjDsp field and returns this for chaining.
     */
    public LoopConfigInfo setCsjEnabled(int enable) {
        mEnableCsjDsp = enable;
        return this;
    }
}
