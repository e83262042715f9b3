/*
 * Builds a new player plugin object for the name carried in a PluginConfig2. create first checks
 * the static $ipChange hook and, if that hook supports key "119", hands the whole call to it.
 * Otherwise a first switch turns the name into a small integer and a second switch turns that
 * integer into a constructor call, passing on the same PlayerContext and PluginConfig2. A name
 * with no entry yields null, so callers must handle a missing plugin.
 */
package com.youku.openplayerbase.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.NoProguard;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.openplayerbase.plugin.resume.ResumeStrategyPlugin;
import com.youku.player2.plugin.audio.AudioProcessorPlugin;
import com.youku.player2.plugin.baseplayer.BasePlayerPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;

@NoProguard
public class OpenPlayerBaseDefaultCreator implements IPluginCreator {
    /**
     * This field is static and shared by every instance, so a single assignment redirects create
     * for all creator objects.
     */
    private static transient IpChange $ipChange;

    @Override
    public IPlugin create(PlayerContext playerContext, PluginConfig2 pluginInfo) {
        // The field is copied into a local so that the support check and the dispatch below use
        // the same object even if the static field is reassigned between them.
        IpChange change = $ipChange;
        // When a replacement is registered under this key, the call goes to it and the body below
        // never runs.
        if (AndroidInstantRuntime.support(change, "119")) {
            // The receiver is packed first, then the two parameters in declared order. The result
            // is cast to IPlugin, so the replacement must return an IPlugin or null.
            return (IPlugin) change.ipc$dispatch("119", new Object[]{this, playerContext, pluginInfo});
        }
        // pluginInfo and its name must be non-null, since a switch on a null String throws
        // NullPointerException.
        String str = pluginInfo.getName();
        // This stays null unless the second switch matches one of its numbered cases.
        AbsPlugin absPlugin = null;
        // Every path of the first switch assigns this, the default branch included, so the second
        // switch always reads a set value.
        int c;
        // Names are matched exactly, spelling included. The numbers only link this switch to the
        // next one, so a new plugin needs an entry in both with the same number.
        switch (str) {
            case "player_small_control":
                c = 3;
                break;
            case "player_full_screen_top":
                c = 4;
                break;
            case "player_change_quality_tip":
                c = 11;
                break;
            case "thumb_nail":
                c = 9;
                break;
            case "player_control_manager":
                c = 6;
                break;
            // "player_3g_tip" (14) and "player_3g_data_tip" (13) are distinct names that build
            // distinct classes.
            case "player_3g_tip":
                c = 14;
                break;
            case "orientation_control":
                c = 8;
                break;
            case "player_system_ui":
                c = 7;
                break;
            case "resume_strategy":
                c = 1;
                break;
            case "player_back":
                c = 15;
                break;
            case "player_water_mark":
                c = 12;
                break;
            // For example, "audio_processer" sets c to 2, and case 2 below builds an
            // AudioProcessorPlugin; the spelling "audio_processor" would fall to default and give
            // null.
            case "audio_processer":
                c = 2;
                break;
            case "player_gesture":
                c = 5;
                break;
            case "player_3g_data_tip":
                c = 13;
                break;
            case "player_quality_settings":
                c = 10;
                break;
            case "player":
                c = 0;
                break;
            // -1 has no case below, so an unknown name makes create return null.
            default:
                c = -1;
                break;
        }
        // Each call builds a new instance from the same context and info it was given.
        switch (c) {
            case 0:
                absPlugin = new BasePlayerPlugin(playerContext, pluginInfo);
                break;
            case 1:
                absPlugin = new ResumeStrategyPlugin(playerContext, pluginInfo);
                break;
            case 2:
                absPlugin = new AudioProcessorPlugin(playerContext, pluginInfo);
                break;
            case 3:
                absPlugin = new com.youku.player2.plugin.smallcontrol.PlayerSmallControlPlugin(playerContext, pluginInfo);
                break;
            case 4:
                absPlugin = new com.youku.player2.plugin.fullscreentop.PlayerFullScreenTopPlugin(playerContext, pluginInfo);
                break;
            case 5:
                absPlugin = new com.youku.player2.plugin.gesture.PlayerGesturePlugin(playerContext, pluginInfo);
                break;
            case 6:
                absPlugin = new com.youku.player2.plugin.controlmanager.PlayerControlManagerPlugin(playerContext, pluginInfo);
                break;
            case 7:
                absPlugin = new com.youku.player2.plugin.systemui.PlayerSystemUiPlugin(playerContext, pluginInfo);
                break;
            case 8:
                absPlugin = new com.youku.player2.plugin.orientation.OrientationControlPlugin(playerContext, pluginInfo);
                break;
            case 9:
                absPlugin = new com.youku.player2.plugin.seekthumbnail.ThumbNailPlugin(playerContext, pluginInfo);
                break;
            case 10:
                absPlugin = new com.youku.player2.plugin.changequality.PlayerQualitySettingsPlugin(playerContext, pluginInfo);
                break;
            case 11:
                absPlugin = new com.youku.player2.plugin.changequalitytip.PlayerChangeQualityTipPlugin(playerContext, pluginInfo);
                break;
            case 12:
                absPlugin = new com.youku.player2.plugin.watermark.PlayerWaterMarkPlugin(playerContext, pluginInfo);
                break;
            case 13:
                absPlugin = new com.youku.player2.plugin.player3gTip.Player3gDataTipPlugin(playerContext, pluginInfo);
                break;
            case 14:
                absPlugin = new Player3gTipPlugin(playerContext, pluginInfo);
                break;
            case 15:
                absPlugin = new com.youku.openplayerbase.plugin.back.PlayerBackPlugin(playerContext, pluginInfo);
                break;
            // Only -1 reaches this branch, and absPlugin keeps its null value.
            default:
                break;
        }
        // An AbsPlugin subclass instance is returned through the IPlugin return type, or null when
        // the name was not recognised.
        return absPlugin;
    }
}
