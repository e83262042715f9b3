package com.youku.modeconfig;

import android.content.Context;

/**
 * Layout choices of the elder and large-font modes: lists show one column fewer (never below one)
 * and elder mode uses the simple layouts.
 */
public class ModeConfigUtil {

    public static int getSpan(Context context, int n) {
        boolean largeLayout = ElderModeManager.getInstance().isElderMode() || FontModeManager.getInstance().isNeedChangeLayout();
        return largeLayout && n > 1 ? n - 1 : n;
    }

    public static boolean isUseSimpleLayout() {
        return ElderModeManager.getInstance().isElderMode();
    }
}
