package com.dalroria.android;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the home screen created last. The reference is weak, so a destroyed home screen is not
 * kept alive by it.
 */
public class HomeActivityHolder {
    private static WeakReference<Activity> activityRef;

    public static void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
