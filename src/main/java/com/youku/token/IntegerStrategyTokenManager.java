/*
 * Parses integer tokens for the current device type, using the same "$" resource and "@" marker
 * rules as the other managers. Values are served from a lazily created singleton through the base
 * class cache, with no font scaling.
 */
package com.youku.token;

import android.content.Context;

public class IntegerStrategyTokenManager extends StrategyTokenManager<Integer> {
    private static IntegerStrategyTokenManager instance;

    public static IntegerStrategyTokenManager getInstance() {
        if (null == instance) {
            synchronized (IntegerStrategyTokenManager.class) {
                if (null == instance) {
                    instance = new IntegerStrategyTokenManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Integer createToken(Context context, TokenConfig config) {
        // Stays 0 if deviceValues or this device's entry is missing.
        int value = 0;
        if (null != config.deviceValues) {
            if (null != config.deviceValues.get(getDeviceType())) {
                String valueStr = String.valueOf(config.deviceValues.get(getDeviceType()).get("value"));
                if (valueStr.contains("$")) {
                    value = context.getResources().getDimensionPixelOffset(TokenUtils.getIdentifier(context,valueStr.substring(1),"dimen"));

                } else if (valueStr.contains("@")) {
                    value = -1;
                } else {
                    // The raw value is parsed as a float, so text like "12.5" is accepted.
                    // TokenUtils.px2dip then turns it into the int that is returned.
                    value = TokenUtils.px2dip(context,Float.parseFloat(String.valueOf(config.deviceValues.get(getDeviceType()).get("value"))));
                }
            }
        }
        return value;
    }
}
