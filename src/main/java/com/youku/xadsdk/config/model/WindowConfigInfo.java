/*
 * Serializable switch for window ads read from the "enable" key; getEnabled is true only for
 * exactly 1, the default, so 0 or 2 turn it off.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Window 广告配置.
 */
public class WindowConfigInfo implements Serializable {
    @JSONField(name = "enable")
    private int mEnabled = 1;

    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public void setEnabled(int enabled) {
        mEnabled = enabled;
    }
}
