package com.dalroria.android.exit;

import android.app.Activity;

/**
 * Ways of leaving the app from a screen.
 */
public class ExitHelper {

    /** Sends the whole task to the background, like Home; nothing is finished. */
    public static void backToDesktop(Activity activity) {
        activity.moveTaskToBack(true);
    }
}
