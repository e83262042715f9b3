package com.youku.phone.util;

import android.content.Context;

import com.dalroria.android.PrivacyHelp;

/** Launch-time state of the app. */
public class LaunchUtils {

    /** True while the user has not yet accepted the current privacy terms (the first-use state). */
    public static boolean getFirstUserPrivacy(Context context) {
        return !PrivacyHelp.shouldShowPrivacy();
    }
}
