/*
 * Resolves font tokens to pixel integers for the current device type, then rescales them when
 * large-font mode is on. getToken first asks the base class for a cached or configured token. If
 * neither exists, it falls back to an Android dimen resource named after the token. createToken
 * parses the device value, then picks a scale per token, with different rules in elder mode.
 */
package com.youku.token;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;

public class FontStrategyTokenManager extends StrategyTokenManager<Integer> {
    private static FontStrategyTokenManager instance;

    public static FontStrategyTokenManager getInstance() {
        if (null == instance) {
            synchronized (FontStrategyTokenManager.class) {
                if (null == instance) {
                    instance = new FontStrategyTokenManager();
                }
            }
        }
        return instance;
    }
    @Nullable
    @Override
    public Integer getToken(Context context, String token) {
        // Falls back only when the base class returns null, i.e. no config was registered. A
        // NotFoundException from the resource lookup is swallowed, so the caller still gets null.
        // A value from the fallback is not cached, so every call repeats the resource lookup.
        Integer value = super.getToken(context, token);
        if(value == null){
            try{
				value = context.getResources().getDimensionPixelOffset(TokenUtils.getIdentifier(context,token,"dimen"));
            } catch (Resources.NotFoundException notFoundException){
            }
        }
        return value;
    }

    @Override
    public Integer createToken(Context context, TokenConfig config) {
        // Stays 0 when deviceValues or this device's entry is missing, and that 0 is not scaled.
        int value = 0;
        if (null != config.deviceValues) {
            if (null != config.deviceValues.get(getDeviceType())) {
                String valueStr = String.valueOf(config.deviceValues.get(getDeviceType()).get("value"));
                if (valueStr.contains("$")) {
                    // The text after the first character is used as a dimen resource name.
                    value = context.getResources().getDimensionPixelOffset(TokenUtils.getIdentifier(context,valueStr.substring(1),"dimen"));
				} else if (valueStr.contains("@")) {
                    // -1 marks an "@" value, and the check below keeps it from being scaled.
                    value = -1;
                } else {
                    // A plain value must be integer text for Integer.parseInt; the parsed number
                    // then goes through TokenUtils.px2dip.
                    value = TokenUtils.px2dip(context,Integer.parseInt(String.valueOf(config.deviceValues.get(getDeviceType()).get("value"))));
                }
                // Starts from the system font scale. Outside elder mode, corner_text and
                // posteritem_auxiliary_text are capped at 1.2 and searbar_inbox_text is fixed at
                // 1. In elder mode only top_navbar_text changes, to 1.2. posteritem_ranking_text
                // ends at 1 in both modes, because its check comes last.
                if (LargeFontModeProviderProxy.isLargeMode() && value != -1) {
                    float realScale = LargeFontModeProviderProxy.getFontScale();
                    if (!DesignateModeProviderProxy.isElderMode(context)) {
                        if ("corner_text".equals(config.token) || "posteritem_auxiliary_text".equals(config.token)) {
                            realScale = Math.min(realScale,1.2f);
                        } else if("searbar_inbox_text".equals(config.token)){//搜索框
                            realScale = 1;
                        }
                    } else {
                        if("top_navbar_text".equals(config.token)){ // 顶部导航栏
                            realScale = 1.2f;
                        }
                    }
                    if ("posteritem_ranking_text".equals(config.token)) {
                        realScale = 1;
                    }
					// The chosen scale is logged only when the app reports itself as debuggable.
					if(AppInfoProvider2.isDebuggable()) {
						Log.d("FontStrategy","FontStrategyTokenManager,parseTokenRaw: "+config.token+" ,value: "+realScale);
					}
                    float density = context.getResources().getDisplayMetrics().density;
                    // Converts to dp, adds 0.5, applies the scale, converts back and rounds. Value
                    // 30 at density 3 with scale 1.2 gives 1.2 × (10 + 0.5) × 3 + 0.5 = 38.3,
                    // which truncates to 38.
                    value = (int)(realScale * ((value) / density + 0.5f) * density + 0.5f);
                }
            }
        }
        return value;
    }
}
