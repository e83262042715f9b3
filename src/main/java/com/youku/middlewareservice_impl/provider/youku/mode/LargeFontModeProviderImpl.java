/*
 * Forwards every font-mode query unchanged to the FontModeManager singleton. The class holds no
 * state, so each result reflects the manager's settings at the moment of the call.
 */
package com.youku.middlewareservice_impl.provider.youku.mode;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProvider;
import com.youku.modeconfig.FontModeManager;

/**
 * 大字号相关服务接口
 *
 */
@Keep
public class LargeFontModeProviderImpl implements LargeFontModeProvider {
    @Override
    public float getFontScale() {
        return FontModeManager.getInstance().getFontScale();
    }

    @Override
    public boolean isNeedChangeLayout() {
        return FontModeManager.getInstance().isNeedChangeLayout();
    }

    @Override
    public FontModeManager.FontScaleLevel getFontScaleLevel() {
        // The result is the manager's own nested FontScaleLevel type, so callers of this interface
        // depend on that modeconfig type directly.
        return FontModeManager.getInstance().getFontScaleLevel();
    }

    @Override
    public boolean isLargeMode() {
        return FontModeManager.getInstance().isLargeMode();
    }

    @Override
    public float getIconScale() {
        return FontModeManager.getInstance().getIconScale();
    }
}
