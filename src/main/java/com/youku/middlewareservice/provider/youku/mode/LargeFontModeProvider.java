package com.youku.middlewareservice.provider.youku.mode;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl, which callers load by class name.
 */
public interface LargeFontModeProvider {
    float getFontScale();

    boolean isNeedChangeLayout();

    boolean isLargeMode();

    float getIconScale();
}
