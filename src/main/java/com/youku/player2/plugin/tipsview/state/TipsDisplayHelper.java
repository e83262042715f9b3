/*
 * Static entry points that forward a tip config unchanged to TipsFrequencyManager, to check its
 * display frequency, record that it was shown, or update its remote config. Each first logs the
 * config when LogUtils2.DEBUG is set.
 */
package com.youku.player2.plugin.tipsview.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.player2.arch.po.tips.TipsFrequencyManager;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsConstants;

public class TipsDisplayHelper {
    private static transient  IpChange $ipChange;
    public static boolean canShow(TipsConfig tipsConfig){
        // When the runtime has a replacement registered for this method id, the call is forwarded
        // there and the body below is skipped. The same guard opens each method in these classes.
        if(AndroidInstantRuntime.support($ipChange,"30736")){
            return (boolean) $ipChange.ipc$dispatch("30736",new Object[]{tipsConfig});
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsConstants.TAG, "can show tips:" + tipsConfig);
        }
        return TipsFrequencyManager.canShowTip(tipsConfig);
    }

    public static void recordShown(TipsConfig tipsConfig){
        if(AndroidInstantRuntime.support($ipChange,"30738")){
            $ipChange.ipc$dispatch("30738",new Object[]{tipsConfig});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsConstants.TAG, "record tips has shown:" + tipsConfig);
        }
        TipsFrequencyManager.recordTipShown(tipsConfig);
    }

    public static void updateRemoteConfig(TipsConfig tipsConfig){
        if(AndroidInstantRuntime.support($ipChange,"30740")){
            $ipChange.ipc$dispatch("30740",new Object[]{tipsConfig});
            return;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TipsConstants.TAG, "update remote config:" + tipsConfig);
        }
        TipsFrequencyManager.updateRemoteConfig(tipsConfig);
    }
}
