/*
 * Picks the source of each drawable from the global FlutterSwitch flag. When the flag is on,
 * images are loaded by file name through the resource service or SdkServiceLocator, or built as
 * runtime selectors. When it is off, the app's packaged resources are read through the given
 * Context, which only that branch uses.
 */
package com.yc.sdk.flutter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalroria.android.R;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.SdkServiceLocator;

public class FlutterDrawables {

    /**
     * This enabled branch calls IFlutterResourceCompat directly, while the back-to-top and retry
     * images go through SdkServiceLocator.
     */
    public static Drawable getBlueButtonNormal(Context context) {
        if (FlutterSwitch.enabled) {
            return ServiceManager.getService(IFlutterResourceCompat.class).getDrawable("child_componets_dialog_btn_blue_normal");
        } else {
            return context.getResources().getDrawable(R.drawable.child_componets_dialog_btn_blue_normal);
        }
    }

    /**
     * A new selector object is built on every call.
     */
    public static Drawable getBlueButtonSelector(Context context) {
        if (FlutterSwitch.enabled) {
            return new BlueButtonDrawable();
        } else {
            return context.getResources().getDrawable(R.drawable.child_componets_dialog_btn_blue_selector);
        }
    }

    public static Drawable getBackButtonSelector(Context context) {
        if (FlutterSwitch.enabled) {
            return new BackButtonDrawable();
        } else {
            return context.getResources().getDrawable(R.drawable.child_page_inside_back_selector);
        }
    }

    public static Drawable getBackToTopDrawable(Context context) {
        if (FlutterSwitch.enabled) {
            return SdkServiceLocator.getFlutterDrawable("rocket_back_to_top");
        } else {
            return context.getResources().getDrawable(R.drawable.rocket_back_to_top);
        }
    }

    public static Drawable getRetryDrawable(Context context) {
        if (FlutterSwitch.enabled) {
            return SdkServiceLocator.getFlutterDrawable("home_retry");
        } else {
            return context.getResources().getDrawable(R.drawable.home_retry);
        }
    }
}
