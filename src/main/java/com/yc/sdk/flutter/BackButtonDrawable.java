/*
 * Back-button selector with a pressed image and a normal image, both fetched by file name from the
 * IFlutterResourceCompat service.
 */
package com.yc.sdk.flutter;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.yc.foundation.framework.service.ServiceManager;

public class BackButtonDrawable extends StateListDrawable {
    public BackButtonDrawable() {
        // Pressed must be added before the wildcard, because StateListDrawable uses the first
        // matching entry and the wildcard matches every state.
        addState(new int[]{android.R.attr.state_pressed}, ServiceManager.getService(IFlutterResourceCompat.class).getDrawable("child_page_inside_back_pressed"));
        addState(StateSet.WILD_CARD, ServiceManager.getService(IFlutterResourceCompat.class).getDrawable("child_page_inside_back_normal"));
    }
}
