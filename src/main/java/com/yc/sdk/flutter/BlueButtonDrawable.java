/*
 * Blue dialog-button selector with three images loaded by file name through SdkServiceLocator.
 */
package com.yc.sdk.flutter;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.yc.sdk.SdkServiceLocator;

public class BlueButtonDrawable extends StateListDrawable {
    public BlueButtonDrawable() {
        // The first match wins: pressed beats enabled, and a state that is neither pressed nor
        // enabled falls through to the disabled image.
        addState(new int[]{android.R.attr.state_pressed}, SdkServiceLocator.getFlutterDrawable("child_componets_dialog_btn_blue_pressed"));
        addState(new int[]{android.R.attr.state_enabled}, SdkServiceLocator.getFlutterDrawable("child_componets_dialog_btn_blue_normal"));
        addState(StateSet.WILD_CARD, SdkServiceLocator.getFlutterDrawable("child_componets_dialog_btn_blue_disable"));
    }
}
