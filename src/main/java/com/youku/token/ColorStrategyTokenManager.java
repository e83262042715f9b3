/*
 * Turns token configs into color tokens for the current device type. Tokens are served from a
 * lazily created singleton through the base manager's cache.
 */
package com.youku.token;

import android.content.Context;
import android.graphics.Color;

class ColorStrategyTokenManager extends StrategyTokenManager<ColorStrategyTokenManager.ColorToken>{

    private static ColorStrategyTokenManager instance;

    /**
     * Double-checked creation under the class lock gives callers one shared manager.
     */
    public static ColorStrategyTokenManager getInstance() {
        if (null == instance) {
            synchronized (ColorStrategyTokenManager.class) {
                if (null == instance) {
                    instance = new ColorStrategyTokenManager();
                }
            }
        }
        return instance;
    }

    @Override
    public ColorToken createToken(Context context, TokenConfig config) {
        return new ColorToken(context, config);
    }

    /**
     * This is an inner class, so each token reads the device type from the manager that created
     * it.
     */
    public class ColorToken {
        public int color;

        public String token;

        /**
         * Reads the "value" entry for this device type. If deviceValues or the device entry is
         * missing, color stays 0. A value containing "$" gives 0, one containing "@" gives -1, and
         * anything else goes to Color.parseColor. For example, "#FF0000" gives 0xFFFF0000, and
         * text that cannot be parsed throws IllegalArgumentException.
         */
        public ColorToken(Context context, TokenConfig config) {
            this.token = config.token;
            if (null != config.deviceValues) {
                if (null != config.deviceValues.get(getDeviceType())) {
                    String valueStr = String.valueOf(config.deviceValues.get(getDeviceType()).get("value"));
                    if (valueStr.contains("$")) {
                        color = 0;
                    } else if (valueStr.contains("@")) {
                        color = -1;
                    } else {
                        color = Color.parseColor(valueStr);
                    }
                }
            }
        }
    }
}
