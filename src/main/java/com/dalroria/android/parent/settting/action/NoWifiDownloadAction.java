/*
 * Binds the switch that allows downloading without Wi-Fi, starting from SettingData. Each toggle
 * plays the press sound and tracks the click. It then pushes the value to the download service
 * when one is registered, persists it in AppPreferences and records it in SettingData.
 */
package com.dalroria.android.parent.settting.action;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.R;
import com.dalroria.android.SoundPlayer;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.parent.settting.base.Switch;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;

import java.util.HashMap;

/**
 * 无wifi下载
 * <br>
 */
public class NoWifiDownloadAction extends SettingPresenter {

    SettingItemView item;

    public NoWifiDownloadAction(SettingData settingData, IUtPageFragment fragment, SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        init();
    }

    private void init() {
        item.getSwitch().setChecked(mSetting.noWifiDownload);
        item.getSwitch().setOnSwitchChangeListener(new Switch.OnSwitchChangeListener() {
            @Override
            public void onChange(boolean open) {
                SoundPlayer.getInstance().loadSound(R.raw.child_press_icon, 2);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("nowifidownload", open ? "on" : "off");
                trackClickWithParams("Click_nowifidownload", "settings", "nowifidownload", map);
                // The service lookup can return null. In that case the preference and SettingData
                // are still updated.
                if(ServiceManager.getService(IDownloadBuss.class) != null) {
                    ServiceManager.getService(IDownloadBuss.class).setCanUse3GDownload(open);
                }
                AppPreferences.setAllowCache3G(open);
                mSetting.noWifiDownload = open;
            }
        });
    }
}
