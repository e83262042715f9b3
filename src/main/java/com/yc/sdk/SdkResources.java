package com.yc.sdk;

import android.graphics.drawable.Drawable;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.flutter.IFlutterResourceCompat;

public class SdkResources {
    /**
     * The drawable of that name from the Flutter resources.
     */
    public static Drawable getDrawable(String name) {
        return ServiceManager.getService(IFlutterResourceCompat.class).getDrawable(name);
    }
}
