package com.youku.middlewareservice.provider.youku.mode;

import com.youku.modeconfig.FontModeManager;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl, which callers load by class name.
 */
public interface LargeFontModeProvider {
    float getFontScale();

    boolean isNeedChangeLayout();

    FontModeManager.FontScaleLevel getFontScaleLevel();

    boolean isLargeMode();

    float getIconScale();
}
