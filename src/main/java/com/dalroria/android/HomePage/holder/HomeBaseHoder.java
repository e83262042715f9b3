/*
 * Base for home page holders: keeps the root view and a weak activity reference, and has
 * subclasses find child views once, then bind data per position.
 */
package com.dalroria.android.HomePage.holder;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class HomeBaseHoder<T> {
    public View rootView;
    private WeakReference<Activity> activityRef;

    public HomeBaseHoder(View view,Activity activity) {
        rootView = view;
        activityRef = new WeakReference<Activity>(activity);
        // Runs before any subclass constructor body.
        bindViews(view);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public View getRootView() {
        return rootView;
    }

    public abstract void bindViews(View view);

    public abstract void bindData(T data, int position);
}
