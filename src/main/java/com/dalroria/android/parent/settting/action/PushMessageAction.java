/*
 * Drives the push message row, whose switch starts from SettingData. On API levels above 19, a tap
 * toggles nothing here: it tracks a click and opens the system notification settings for the held
 * Activity. On 19 and below, a switch change plays the press sound, updates SettingData, persists
 * the value in SettingTable under push_message_switch, and tracks the change.
 */
package com.dalroria.android.parent.settting.action;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.yc.sdk.base.ut.IUtPageFragment;
import com.dalroria.android.R;
import com.dalroria.android.SoundPlayer;
import com.dalroria.android.db.table.SettingTable;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.settting.base.Switch;
import com.dalroria.android.utils.NotificationUtils;

import java.util.HashMap;

/**
 * 消息推送
 * <br>
 */
public class PushMessageAction extends SettingPresenter {

    SettingItemView item;
    /**
     * Used only to open the notification settings in the branch for API levels above 19.
     */
    Activity mActivity;


    public PushMessageAction(SettingData settingData, IUtPageFragment fragment,
                             SettingItemView v,Activity a) {
        super(settingData, fragment);
        this.item = v;
        this.mActivity = a;
        init();
    }

    private void init() {
        item.getSwitch().setChecked(mSetting.pushMessage);
        // The comparison is strict, so API 19 itself takes the else branch.
        if (Build.VERSION.SDK_INT > 19) {
            item.getSwitch().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = new HashMap<>();
                    // The params map is empty here, unlike in the switch branch.
                    trackClickWithParams("Click_message", "message", "button", map);
                    NotificationUtils.openNotificationSettings(mActivity);
                }
            });
        } else {
            item.getSwitch().setOnSwitchChangeListener(new Switch.OnSwitchChangeListener() {
                @Override
                public void onChange(boolean open) {
                    SoundPlayer.getInstance().loadSound(R.raw.child_press_icon, 2);
                    mSetting.pushMessage = open;
                    SettingTable.getInstance().putBoolean("push_message_switch", open);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("isPushed", open ? "on" : "off");
                    trackClickWithParams("click_messageswitch", "message", "switch", map);
                }
            });
        }
    }

    public SettingItemView getItem() {
        return item;
    }
}
