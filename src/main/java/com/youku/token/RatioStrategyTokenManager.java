/*
 * Builds RatioToke objects holding a float read from the device-specific token value. They are
 * served through a lazily created singleton and the base class cache. The token class is inner, so
 * each token reads the device type of the manager that created it.
 */
package com.youku.token;

import android.content.Context;

public class RatioStrategyTokenManager extends StrategyTokenManager<RatioStrategyTokenManager.RatioToke> {
    private static RatioStrategyTokenManager instance;

    public static RatioStrategyTokenManager getInstance() {
        if (null == instance) {
            synchronized (RatioStrategyTokenManager.class) {
                if (null == instance) {
                    instance = new RatioStrategyTokenManager();
                }
            }
        }
        return instance;
    }

    @Override
    public RatioToke createToken(Context context, TokenConfig config) {
        return new RatioToke(context, config);
    }

    public class RatioToke {
        public float fontSize;
        public String token;

        /**
         * fontSize stays 0 when there is no entry for this device. A "$" value reads a dimen
         * resource as whole pixels, and an "@" value gives -1. Anything else is parsed as a float
         * with no unit conversion, so "1.5" becomes 1.5f; text that cannot be parsed throws
         * NumberFormatException.
         */
        public RatioToke(Context context, TokenConfig config) {
            this.token = config.token;
            if (null != config.deviceValues) {
                if (null != config.deviceValues.get(getDeviceType())) {
                    String valueStr = String.valueOf(config.deviceValues.get(getDeviceType()).get("value"));
                    if (valueStr.contains("$")) {
                        fontSize = context.getResources().getDimensionPixelOffset(TokenUtils.getIdentifier(context, valueStr.substring(1), "dimen"));
                    } else if (valueStr.contains("@")) {
                        fontSize = -1;
                    } else {
                        fontSize = Float.parseFloat(String.valueOf(config.deviceValues.get(getDeviceType()).get("value")));
                    }
                }
            }
        }
    }


}
