package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Opens passport dialogs and web pages from views that only hold a plain Activity.
 */
public class FragmentLauncher {

    /** Only a FragmentActivity can hold the dialog; other hosts show nothing. */
    public static void showDialogFragment(Activity activity, Class<? extends DialogFragment> cls, Bundle data) {
        if (activity instanceof FragmentActivity) {
            MiscUtil.showDialogFragment((FragmentActivity) activity, cls, data);
        }
    }

    /** The passport web page when the host can hold it, else the URL goes to the app's navigator. */
    public static void openUrl(Activity activity, String url, String title) {
        if (activity instanceof FragmentActivity) {
            MiscUtil.showWebFragment((FragmentActivity) activity, url, title);
        } else if (activity != null) {
            MiscUtil.navUrlAndCatchException(activity, url);
        }
    }
}
