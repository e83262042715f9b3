/*
 * Gives small View helpers: finding the Activity behind a View or Context, setting height and
 * visibility, and naming visibility values for logs. None of them keep state.
 */
package com.yc.foundation.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/**
 * 用于包含View类型的帮助类
 *
 */
public class ViewUtils {

  public static  Activity getActivity(View view) {
        Context context = view.getContext();
        // Wrapper contexts such as themed ones are unwrapped one layer at a time until an Activity
        // appears. If none is found, for example for the application context, the method returns
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static  Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void setViewHeight(View view, int height) {
        // The view must already have layout params; a view that was never attached or laid out
        // would fail here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            // false maps to GONE rather than INVISIBLE, so a hidden view frees its layout space.
            view.setVisibility((visible) ? View.VISIBLE : View.GONE);
        }
    }

    public static String visibilityToString(int visibility) {
        if (visibility == View.VISIBLE) {
            return "VISIBLE";
        } else if (visibility == View.GONE) {
            return "gone";
        } else if (visibility == View.INVISIBLE) {
            return "invisible";
        }
        // Any value other than the three known constants is reported as the text "null".
        return "null";
    }
}
