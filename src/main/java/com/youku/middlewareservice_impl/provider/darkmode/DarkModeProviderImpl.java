/*
 * Answers dark-mode queries by delegating to the resource library's dark-mode managers, and builds
 * a status label from a stored follow-system flag and the current mode.
 */
package com.youku.middlewareservice_impl.provider.darkmode;

import android.util.Log;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.darkmode.DarkModeProvider;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice.provider.kvdata.KvDataProvider;
import com.youku.resource.utils.ResourceConfigManager;
import com.youku.resource.utils.DarkModeManager;
import com.youku.resource.utils.DarkModeUtils;

@Keep
public class DarkModeProviderImpl implements DarkModeProvider {


    @Override
    public String getDarkModeStatus() {
        // Without a stored value, phones default to following the system and pads do not.
        boolean under_system = KvDataProvider.getBoolean("darkmode_follow_system", "follow", !DeviceInfoProvider.isPad());
        if (under_system) {
            // The label means "follow system". The other two mean "on" and "off", and "off" is
            // chosen only when the manager reports dark mode inactive.
            return "跟随系统";
        } else {
            if (isDarkMode()) {
                return "已开启";
            } else {
                return "已关闭";
            }
        }
    }

    @Override
    public boolean isDarkMode() {
        return DarkModeManager.getInstance().isDarkMode();
    }

    @Override
    public boolean showdDarkmodeSwitch() {
        boolean isShow=DarkModeUtils.showdDarkmodeSwitch();
        // Logs the decision at error level under the tag "UIMODE" before returning it.
        Log.e("UIMODE","展示暗黑模式设置入口："+isShow);
        return isShow;
    }

    @Override
    public void onConfigureChanged() {
        ResourceConfigManager.getInstance().onConfigureChanged();
    }

}
