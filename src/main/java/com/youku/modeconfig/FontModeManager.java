package com.youku.modeconfig;

import android.content.res.Resources;

/**
 * Large-font mode, read from the system font scale: at 1.15 and above the app is in large-font
 * mode, and layouts with fixed text areas grow by the font scale (icons by at most 1.3).
 */
public class FontModeManager {

    public enum FontScaleLevel {
        NORMAL, LARGE, EXTRA_LARGE
    }

    private static final float LARGE_SCALE = 1.15f;
    private static final float EXTRA_LARGE_SCALE = 1.3f;

    private static final FontModeManager INSTANCE = new FontModeManager();

    public static FontModeManager getInstance() {
        return INSTANCE;
    }

    private FontModeManager() {
    }

    /** The text scale of the app: the system font scale. */
    public float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }

    /** Icons follow the font scale in large-font mode, up to the extra-large scale. */
    public float getIconScale() {
        return isLargeMode() ? Math.min(getFontScale(), EXTRA_LARGE_SCALE) : 1.0f;
    }

    public FontScaleLevel getFontScaleLevel() {
        float scale = getFontScale();
        if (scale >= EXTRA_LARGE_SCALE) {
            return FontScaleLevel.EXTRA_LARGE;
        }
        return scale >= LARGE_SCALE ? FontScaleLevel.LARGE : FontScaleLevel.NORMAL;
    }

    public boolean isLargeMode() {
        return getFontScaleLevel() != FontScaleLevel.NORMAL;
    }

    /** Layouts switch to their large-font form in large-font mode. */
    public boolean isNeedChangeLayout() {
        return isLargeMode();
    }
}
