/*
 * Settings switch for the blue-light weakening mode. loadData reads the saved preference into the
 * row data, and bindValue shows it on the switch that findViews fetched. Flipping the switch logs
 * a tracking event with its new state, updates the row data, saves the preference and reapplies
 * eye protection to the hosting screen.
 */
package com.dalroria.android.parent.manager.settings;

import android.app.Activity;
import android.view.View;

import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.init.EyeProtectManager2;
import com.dalroria.android.parent.manager.BaseItemHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.settting.base.Switch;

import java.util.HashMap;
import java.util.Map;

public class BlurayWeakeningManager extends BaseItemHolder {
    /**
     * Set in findViews; initViews and setSwitchChecked both use it, so findViews must run before
     * either.
     */
    private Switch aSwitch;

    @Override
    protected void bindValue(Object data) {
        setSwitchChecked((Boolean) data);
    }

    public BlurayWeakeningManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    public void loadData() {
        setData(AppPreferences.isEyesProtectSwitch());
    }

    @Override
    protected void findViews() {
        aSwitch = ((SettingItemView) view).getSwitch();
    }

    @Override
    protected void initViews() {
        aSwitch.setOnSwitchChangeListener(new Switch.OnSwitchChangeListener() {
            @Override
            public void onChange(boolean isChecked) {
                Map<String, String> args = new HashMap<>();
                // Example: turning the switch on sends switchstatus "on", turning it off sends
                // "off".
                args.put("switchstatus", isChecked ? "on" : "off");
                trackEventWithArgs("Click_blurayweakeningswitch", "blurayweakening", "switch", args);
                setData(isChecked);
                AppPreferences.setEyesProtectSwitch(isChecked);
                // The context is cast to Activity, so hosting this row under a non-Activity
                // context throws ClassCastException on the first toggle.
                EyeProtectManager2.applyToActivity((Activity) getContext());

            }
        });
    }

    protected void setSwitchChecked(Boolean value) {
        // A null value fails when unboxed for setChecked.
        aSwitch.setChecked(value);
    }
}
