/*
 * Serializable switch read from the "enable" key; it counts as on only when the value is exactly
 * 1, which is also the default.
 */
package com.youku.xadsdk.config.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageAdConfigInfo implements Serializable {
    @JSONField(name = "enable")
    private int mEnabled = 1;

    public boolean getEnabled() {
        return mEnabled == 1;
    }

    public void setEnabled(int enabled) {
        mEnabled = enabled;
    }
}
