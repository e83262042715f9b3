/*
 * Builds a two-state background for dialog buttons: checked shows the selected drawable and every
 * other state shows the unselected one, both looked up by name through IFlutterResourceCompat.
 */
package com.yc.module.common.dialog;

import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.flutter.IFlutterResourceCompat;

public class BlackDialogButtonSelector extends StateListDrawable {

    public BlackDialogButtonSelector() {
        int state_checked = android.R.attr.state_checked;
        addState(new int[]{state_checked}, ServiceManager.getService(IFlutterResourceCompat.class).getDrawable("child_black_dialog_btn_selected"));
        // StateListDrawable uses the first state set that matches, so the WILD_CARD entry must be
        // added after the checked entry.
        addState(StateSet.WILD_CARD, ServiceManager.getService(IFlutterResourceCompat.class).getDrawable("child_black_dialog_btn_unselected"));

    }
}
