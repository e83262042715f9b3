/*
 * Supplies the search bar background and the voice icon, taking them by name from SdkResources
 * when FlutterConfig.enabled is set and from this module's own drawables otherwise.
 */
package com.yc.module.common.flutter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.SdkResources;
import com.yc.sdk.flutter.FlutterConfig;

public class FlutterSearchDrawables {
    private static transient IpChange $ipChange;

    public static Drawable getSearchBackground(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19549")) {
            return (Drawable) ipChange.ipc$dispatch("19549", new Object[]{context});
        }
        // The flag is read on every call, so changing it switches the source for later calls; the
        // name passed to SdkResources matches the local resource name.
        if (FlutterConfig.enabled) {
            return SdkResources.getDrawable("child_search_bg");
        }
        return context.getResources().getDrawable(R.drawable.child_search_bg);
    }

    public static Drawable getVoiceSearchIcon(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19556")) {
            return (Drawable) ipChange.ipc$dispatch("19556", new Object[]{context});
        }
        if (FlutterConfig.enabled) {
            return SdkResources.getDrawable("child_search_voice");
        }
        return context.getResources().getDrawable(R.drawable.child_search_voice);
    }
}
