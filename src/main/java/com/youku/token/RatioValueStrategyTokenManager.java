/*
 * Creates Float tokens from device-specific values. Unlike its siblings it has no getInstance, so
 * each instance keeps its own configs and cache.
 */
package com.youku.token;

import android.content.Context;

public class RatioValueStrategyTokenManager extends StrategyTokenManager<Float> {

    @Override
    public Float createToken(Context context, TokenConfig config) {
        // The default is 1, not 0, when deviceValues or this device's entry is missing.
        float value = 1;
        if (null != config.deviceValues) {
            if (null != config.deviceValues.get(getDeviceType())) {
                String valueStr = String.valueOf(config.deviceValues.get(getDeviceType()).get("value"));
                if (valueStr.contains("$")) {
                    value = context.getResources().getDimensionPixelOffset(TokenUtils.getIdentifier(context,valueStr.substring(1),"dimen"));

                } else if (valueStr.contains("@")) {
                    value = -1;
                } else {
                    // A plain value is returned as parsed, e.g. "0.75" gives 0.75f. A "$" value
                    // gives a dimen resource's pixel offset instead.
                    value = Float.parseFloat(String.valueOf(config.deviceValues.get(getDeviceType()).get("value")));
                }
            }
        }
        return value;
    }
}
