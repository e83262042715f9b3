/*
 * Each flag is on only when its ProcessConstant switch is set and the app language is not English.
 */
package com.yc.sdk.util;

import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.ProcessConstant;

public class FeatureFlags {

    public static boolean isFirstFeatureEnabled() {
        return ProcessConstant.enableDirectPlay && !ChildConfig.isEnglishLanguage();
    }

    public static boolean isSecondFeatureEnabled() {
        return ProcessConstant.enablePlayAhead && !ChildConfig.isEnglishLanguage();
    }
}
