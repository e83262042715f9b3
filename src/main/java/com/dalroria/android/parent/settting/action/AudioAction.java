/*
 * Binds the audio switch on the settings page. The switch starts from the shared SettingData. Each
 * toggle records a click event, turns the sound player and background music on or off, sets the
 * global mute flag to the opposite value, and stores the new value back into SettingData.
 */
package com.dalroria.android.parent.settting.action;

import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.dalroria.android.R;
import com.dalroria.android.SoundPlayer;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.settting.base.Switch;
import com.dalroria.android.utils.GameSoundManager;

import java.util.HashMap;

/**
 * 设置与开关的action
 * <br>
 */
public class AudioAction extends SettingPresenter {

    SettingItemView item;

    public AudioAction(SettingData settingData, IUtPageFragment fragment, SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        init();
    }

    private void init() {
        item.getSwitch().setChecked(mSetting.audioEnabled);
        item.getSwitch().setOnSwitchChangeListener(new Switch.OnSwitchChangeListener() {
            @Override
            public void onChange(boolean open) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("audio", open ? "on" : "off");
                trackClickWithParams("Click_audio", "settings", "audio", map);
                SoundPlayer.getInstance().setEnabled(open);
                // Mute is the negation of the switch: open true gives setMute(false).
                ChildConfig.getInstance().setMute(! open);
                if(open){
                    // Turning on loads the press-icon sound with argument 2 and restarts
                    // background music. Turning off stops both players.
                    SoundPlayer.getInstance().loadSound(R.raw.child_press_icon, 2);
                    GameSoundManager.getInstance().playBackgroundMusic();
                }else{
                    SoundPlayer.getInstance().stop();
                    GameSoundManager.getInstance().stopBackgroundMusic();
                }
                // This is written last, so SettingData holds the new state only after the audio
                // side effects have run.
                mSetting.audioEnabled = open;
            }
        });
    }
}
