package com.youku.android.ykgodviewtracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.youku.android.ykgodviewtracker.log.Logger2;
import com.youku.android.ykgodviewtracker.track.TrackHelper;

import java.util.Map;

/**
 * Applies remote switch updates, reports each update through an AppMonitor alarm, and caches the
 * switches in SharedPreferences.
 */
class YKTrackerManager$1 implements OrangeConfigListenerV1 {
    YKTrackerManager manager;
    Map params;

    long timestamp;

    @Override
    public void onConfigUpdate(String arg0, boolean arg1) {
        Logger2.error("YKTrackerManager", "-------------onConfigUpdate--------------");
        // 更新开关
        Map<String, String> s = OrangeConfig.getInstance().getConfigs("ykgodviewtracker_android_switch");
        TrackHelper.updateSwitches(s);

        // 上报监控
        AppMonitor.Alarm.commitFail("youku_analytics", "YKGodViewTracker.orange.monitor", "OrangeConfigListenerV1", (String) params.get(LogField.APPVERSION.toString()), "utdid is " + (String) params.get(LogField.UTDID.toString()) + " tmp is " + timestamp + " s is " + s.toString());

        // 变更缓存
        SharedPreferences sp = manager.mContext.getSharedPreferences("YKTrackerManager", Context.MODE_PRIVATE);
        // manager must be initialized before an update arrives, since its mContext is read
        // directly. Each switch is stored under its own key.
        SharedPreferences.Editor edit = sp.edit();
        for (Map.Entry<String, String> entry : s.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        // apply() writes to disk in the background, so this callback does not block.
        edit.apply();

    }
}
