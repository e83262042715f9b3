/*
 * Null-tolerant helpers that switch views to VISIBLE or GONE, calling setVisibility only when the
 * state actually changes. The two- and three-argument overloads call the single-view methods
 * directly, while the varargs forms add a debug length log and catch any Throwable.
 */
package com.youku.arch.util;

import android.view.View;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class ViewUtils {
    /**
     * Null views are ignored, and a view already VISIBLE is left untouched.
     */
    public static void showView(View va) {
        if (va != null && va.getVisibility() != View.VISIBLE) {
            va.setVisibility(View.VISIBLE);
        }
    }

    public static void showViews(View va, View vb) {
        showView(va);
        showView(vb);
    }

    public static void showViews(View va, View vb, View vc) {
        showView(va);
        showView(vb);
        showView(vc);
    }

    /**
     * In debug builds logs -1 as the length for a null array; null or empty arrays do nothing, and
     * null elements are skipped by showView. Any Throwable is caught and logged only in debug
     * builds.
     */
    public static void showViews(View... vs) {
        if (AppInfoProvider2.isDebuggable()) {
            StringBuilder stringBuilder = new StringBuilder();
            LogUtils2.logd("OneArch.ViewUtils", stringBuilder.append("showView views length:").append(vs == null ? "-1" : (Object) Integer.valueOf(vs.length)).toString());
        }
        try {
            if (vs != null) {
                if (vs.length != 0) {
                    for (View va : vs) {
                        showView(va);
                    }
                }
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                StringBuilder stringBuilder3 = new StringBuilder();
                LogUtils2.loge("OneArch.ViewUtils", stringBuilder3.append("show view error : ").append(e.getMessage()).toString());
            }
        }
    }

    /**
     * Uses GONE, so the hidden view also gives up its layout space; null views are ignored.
     */
    public static void hideView(View va) {
        if (va != null && va.getVisibility() != View.GONE) {
            va.setVisibility(View.GONE);
        }
    }

    public static void hideViews(View va, View vb) {
        hideView(va);
        hideView(vb);
    }

    public static void hideViews(View va, View vb, View vc) {
        hideView(va);
        hideView(vb);
        hideView(vc);
    }

    /**
     * Mirrors showViews, calling hideView for each element.
     */
    public static void hideViews(View... vs) {
        if (AppInfoProvider2.isDebuggable()) {
            StringBuilder stringBuilder = new StringBuilder();
            LogUtils2.logd("OneArch.ViewUtils", stringBuilder.append("hideView views length:").append(vs == null ? "-1" : (Object) Integer.valueOf(vs.length)).toString());
        }
        try {
            if (vs != null) {
                if (vs.length != 0) {
                    for (View va : vs) {
                        hideView(va);
                    }
                }
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                StringBuilder stringBuilder3 = new StringBuilder();
                LogUtils2.loge("OneArch.ViewUtils", stringBuilder3.append("hide view error: ").append(e.getMessage()).toString());
            }
        }
    }
}
