/*
 * Settings switch for posture correction, which depends on the device sensor monitor. When the
 * monitor reports no sensor support, the row is hidden and no change listener is attached.
 * loadData reads the saved preference into the row data, and bindValue shows it on the switch.
 * Toggling logs a tracking event, updates the row data, saves the preference and passes the new
 * state to the monitor.
 */
package com.dalroria.android.parent.manager.settings;

import android.view.View;

import com.yc.module.player.util.ChildSensorMonitor;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.parent.manager.BaseItemHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.settting.base.Switch;

import java.util.HashMap;
import java.util.Map;

public class EyeGestureManager extends BaseItemHolder {
    /**
     * Fetched in findViews, which must therefore run before initViews attaches the listener or
     * bindValue sets the state.
     */
    private Switch aSwitch;

    @Override
    protected void bindValue(Object data) {
        setSwitchChecked((Boolean) data);
    }

    public EyeGestureManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    public void loadData() {
        setData(AppPreferences.isPostureCorrectSwitch());
    }

    @Override
    protected void findViews() {
        aSwitch = ((SettingItemView) view).getSwitch();
    }

    @Override
    protected void initViews() {
        // Only shown on devices whose sensors are supported
        if (ChildSensorMonitor.getInstance().isSupport()) {
            ((SettingItemView) view).setVisibility(View.VISIBLE);
            aSwitch.setOnSwitchChangeListener(new Switch.OnSwitchChangeListener() {
                @Override
                public void onChange(boolean isChecked) {
                    Map<String, String> args = new HashMap<>();
                    // Example: switching off sends switchstatus "off" with the click event.
                    args.put("switchstatus", isChecked ? "on" : "off");
                    trackEventWithArgs("Click_eye_gestrue", "eye_gestrue", "switch", args);
                    setData(isChecked);

                    // Both the stored preference and the monitor are updated, so the saved value
                    // and the monitor's current state match after each toggle.
                    AppPreferences.setPostureCorrectSwitch(isChecked);
                    ChildSensorMonitor.getInstance().setSwitchState(isChecked);
                }
            });
        } else {
            ((SettingItemView) view).setVisibility(View.GONE);
        }
    }

    protected void setSwitchChecked(Boolean value) {
        // A null value fails when unboxed for setChecked.
        aSwitch.setChecked(value);
    }
}
