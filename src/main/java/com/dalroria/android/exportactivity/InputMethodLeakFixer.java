/*
 * Releases view references that the system InputMethodManager keeps in private fields, using
 * reflection, but only for views whose activity is the given context. fixInputMethodLeak gets the
 * manager from the application context and clears mCurRootView, mServedView and mNextServedView.
 * On Huawei builds it also clears mLastSrvView. Every field goes through clearField, which catches
 * and logs its own failures, so a field missing on a given build leaves the others unaffected.
 */
package com.dalroria.android.exportactivity;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ViewUtils;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    private static transient IpChange $ipChange;

    /**
     * A null context does nothing. If getting the manager throws, the trace is printed, the
     * manager stays null and nothing is cleared.
     */
    public static void fixInputMethodLeak(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24696")) {
            ipChange.ipc$dispatch("24696", new Object[]{context});
        } else if (context == null) {
        } else {
            InputMethodManager inputMethodManager = null;
            try {
                inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService("input_method");
            } catch (Throwable th) {
                th.printStackTrace();
            }
            if (inputMethodManager != null) {
                clearServedViews(context, inputMethodManager);
                // Huawei builds hold one more view reference in mLastSrvView
                if (Build.BRAND.equalsIgnoreCase("huawei")) {
                    clearLastServedView(context, inputMethodManager);
                }
            }
        }
    }

    private static void clearLastServedView(Context context, InputMethodManager inputMethodManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24701")) {
            ipChange.ipc$dispatch("24701", new Object[]{context, inputMethodManager});
        } else {
            clearField(context, inputMethodManager, "mLastSrvView");
        }
    }

    private static void clearServedViews(Context context, InputMethodManager inputMethodManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24699")) {
            ipChange.ipc$dispatch("24699", new Object[]{context, inputMethodManager});
            return;
        }
        // Each name is handled separately. Because clearField catches everything, an absent field
        // only skips that one name.
        for (String fieldName : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            clearField(context, inputMethodManager, fieldName);
        }
    }

    // Nulls the named view field of the manager when that view belongs to the given context
    private static void clearField(Context context, InputMethodManager inputMethodManager, String fieldName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24662")) {
            ipChange.ipc$dispatch("24662", new Object[]{context, inputMethodManager, fieldName});
            return;
        }
        try {
            // A field absent from this manager class makes getDeclaredField throw
            // NoSuchFieldException, which ends in the catch block below.
            Field declaredField = inputMethodManager.getClass().getDeclaredField(fieldName);
            if (declaredField == null) {
                return;
            }
            if (!declaredField.isAccessible()) {
                // Required to read and write these private framework fields.
                declaredField.setAccessible(true);
            }
            // Values that are null or not Views are left alone.
            Object fieldValue = declaredField.get(inputMethodManager);
            if (fieldValue != null && (fieldValue instanceof View)) {
                // Comparison is by identity. Only a view belonging to exactly this activity is
                // nulled; a view of another activity stays in place, and the mismatch is logged
                // with both contexts.
                if (ViewUtils.getActivity((View) fieldValue) == context) {
                    declaredField.set(inputMethodManager, null);
                } else {
                    Logger2.debug("ActivityLeakSolution", "fixInputMethodManagerLeak break, context is not suitable, get_context=" + ((View) fieldValue).getContext() + " dest_context=" + context);
                }
            }
        } catch (Throwable th) {
            Logger2.error("ActivityLeakSolution", th.getLocalizedMessage());
        }
    }
}
