/*
 * Builds player plugins for the player framework from their configuration. create reads the
 * configured name, logs it and turns it into a small index with one switch. A second switch then
 * constructs the plugin for that index, passing the same PlayerContext and PluginConfig2 to every
 * constructor. The two switches must stay in step, since the index is the only link between a name
 * and its class. A name that is not listed yields null, and each successful call returns a new
 * instance, since the creator keeps no state.
 */
package com.dalroria.android.playback.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.plugin.audio2.AudioFocusPlugin;
import com.yc.module.player.plugin.brightness.BrightnessPlugin;
import com.yc.module.player.plugin.controlbar.ChildControlBarPresenter;
import com.yc.module.player.plugin.gesture.GesturePlugin;
import com.yc.module.player.plugin.language.ChildLanguagePlugin;
import com.yc.module.player.plugin.learn.ChildGameTipsPlugin;
import com.yc.module.player.plugin.childlimit.ChildLimitPlugin;
import com.yc.module.player.plugin.lockscreen.ChildLockScreenPresenter;
import com.yc.module.player.plugin.orientation.ZkDetailOrientationPlugin;
import com.yc.module.player.plugin.pay.ChildPayPlugin;
import com.yc.module.player.plugin.pay_lexue.ChildPayPresenter;
import com.yc.module.player.plugin.paytip.ChildPayTipPresenter;
import com.yc.module.player.plugin.playerbuffer.PlayerBufferingPlugin;
import com.yc.module.player.plugin.playercover.ChildPlayerCoverPlugin;
import com.yc.module.player.plugin.posturecorrector.PostureCorrectorPlugin;
import com.yc.module.player.plugin.childquality.ChildQualityPlugin;
import com.yc.module.player.plugin.qualitytip.QualityTipPlugin;
import com.yc.module.player.plugin.seekthumbnail.ThumbnailPlugin;
import com.yc.module.player.plugin.smallplaycontrol.SmallPlayControlPlugin;
import com.yc.module.player.plugin.smallplaycontrol_learn.ChildSmallPlayControlPlugin;
import com.yc.module.player.plugin.tipsview.TipsPlugin;
import com.yc.module.player.plugin.seek.ChildTrialPlugin;
import com.yc.module.player.plugin.volume.ChildVolumePlugin;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.player2.plugin.player3gTip.Player3gTipPlugin;
import com.youku.playerservice.CoreEventBusPlugin;
import com.dalroria.android.playback.plugin.audio.AudioPlugin;
import com.dalroria.android.playback.plugin.cache.CachePlugin;
import com.dalroria.android.playback.plugin.history.ChildHistoryAddPlugin;
import com.dalroria.android.playback.plugin.history.LearnHistoryAddPlugin;
import com.dalroria.android.playback.plugin.playerror.ChildPlayerErrorPlugin;
import com.dalroria.android.playback.plugin.playertracker.PlayerTrackerPlugin;
import com.dalroria.android.playback.plugin.requestloading.RequestLoadingPlugin2;

public class ChildPluginCreator implements IPluginCreator {
    private static transient IpChange $ipChange;

    @Override // com.youku.oneplayer.api.IPluginCreator
    public IPlugin create(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        // The index is a char, so some values from 0 to 33 are written as escape or punctuation
        // literals. 65535, the largest char value, serves as the no-match marker.
        char pluginType;
        IPlugin plugin;
        // When AndroidInstantRuntime reports that the hook handles this method's id, the plugin
        // comes from ipc$dispatch and both switches are skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10158")) {
            return (IPlugin) ipChange.ipc$dispatch("10158", new Object[]{this, playerContext, pluginConfig});
        }
        // A switch on a null String throws NullPointerException, so a config without a name fails
        // here instead of returning null.
        String pluginName = pluginConfig.getName();
        Logger2.d("ChildPluginCreator", "pluginName: " + pluginName);
        // Map the configured plugin name to an index, then build the plugin for that index
        switch (pluginName) {
            // Names must match exactly and case-sensitively. A name that differs only in case
            // falls through to the default.
            case "player":
                // Each following case takes the next integer, so the index equals the name's
                // position in this list.
                pluginType = 0;
                break;
            case "player_gesture":
                pluginType = 1;
                break;
            case "player_cover":
                pluginType = 2;
                break;
            case "player_small_control":
                pluginType = 3;
                break;
            case "child_control_bar":
                pluginType = 4;
                break;
            case "child_pay":
                pluginType = 5;
                break;
            case "pay_tip":
                pluginType = 6;
                break;
            case "child_limit":
                pluginType = 7;
                break;
            case "trial":
                // '\b' is char 8, the index after child_limit's 7.
                pluginType = '\b';
                break;
            case "player_brightness":
                // '\t' is char 9.
                pluginType = '\t';
                break;
            case "player_volume":
                // '\n' is char 10.
                pluginType = '\n';
                break;
            case "player_error":
                pluginType = 11;
                break;
            case "lock_screen":
                // '\f' is char 12, following player_error's 11.
                pluginType = '\f';
                break;
            case "player_audio":
                // '\r' is char 13.
                pluginType = '\r';
                break;
            case "player_buffering":
                pluginType = 14;
                break;
            case "player_request_loading":
                pluginType = 15;
                break;
            case "player_language_settings":
                pluginType = 16;
                break;
            case "player_quality_settings":
                pluginType = 17;
                break;
            case "player_change_quality_tip":
                pluginType = 18;
                break;
            case "child_cache":
                pluginType = 19;
                break;
            case "child_tracker":
                pluginType = 20;
                break;
            case "child_kernel_history_add":
                pluginType = 21;
                break;
            case "child_posture_corrector":
                pluginType = 22;
                break;
            case "zk_orientation":
                pluginType = 23;
                break;
            case "audio_processor":
                pluginType = 24;
                break;
            case "thumb_nail":
                pluginType = 25;
                break;
            case "china_mobile_free_flow":
                pluginType = 26;
                break;
            case "child_learn_tip":
                pluginType = 27;
                break;
            // The *_learn names get their own indices, 28 to 31, so they can map to classes that
            // differ from those of their plain counterparts.
            case "player_gesture_learn":
                pluginType = 28;
                break;
            case "lock_screen_learn":
                pluginType = 29;
                break;
            case "player_small_control_learn":
                pluginType = 30;
                break;
            case "child_kernel_history_add_learn":
                pluginType = 31;
                break;
            case "child_learn_game_tip":
                // ' ' is char 32, directly after the 31 of child_kernel_history_add_learn.
                pluginType = ' ';
                break;
            case "child_pay_lexue":
                // '!' is char 33, the highest index in use. A new name should take the next free
                // value and needs a matching case in the second switch.
                pluginType = '!';
                break;
            default:
                // 65535 matches no case in the second switch, so the plugin ends up null.
                pluginType = 65535;
                break;
        }
        // Each case here must use the same literal as the first switch. For example, "trial" gives
        // '\b', which reaches ChildTrialPlugin.
        switch (pluginType) {
            case 0:
                // The plain "player" name is served by CoreEventBusPlugin.
                plugin = new CoreEventBusPlugin(playerContext, pluginConfig);
                break;
            case 1:
                // This is the imported GesturePlugin. Index 28 builds a different class with the
                // same simple name.
                plugin = new GesturePlugin(playerContext, pluginConfig);
                break;
            case 2:
                plugin = new ChildPlayerCoverPlugin(playerContext, pluginConfig);
                break;
            case 3:
                plugin = new SmallPlayControlPlugin(playerContext, pluginConfig);
                break;
            case 4:
                // Presenter classes are also returned as IPlugin here, so they must implement that
                // interface.
                plugin = new ChildControlBarPresenter(playerContext, pluginConfig);
                break;
            case 5:
                plugin = new ChildPayPlugin(playerContext, pluginConfig);
                break;
            case 6:
                plugin = new ChildPayTipPresenter(playerContext, pluginConfig);
                break;
            case 7:
                plugin = new ChildLimitPlugin(playerContext, pluginConfig);
                break;
            case '\b':
                plugin = new ChildTrialPlugin(playerContext, pluginConfig);
                break;
            case '\t':
                plugin = new BrightnessPlugin(playerContext, pluginConfig);
                break;
            case '\n':
                plugin = new ChildVolumePlugin(playerContext, pluginConfig);
                break;
            case 11:
                plugin = new ChildPlayerErrorPlugin(playerContext, pluginConfig);
                break;
            case '\f':
                plugin = new ChildLockScreenPresenter(playerContext, pluginConfig);
                break;
            case '\r':
                plugin = new AudioPlugin(playerContext, pluginConfig);
                break;
            case 14:
                plugin = new PlayerBufferingPlugin(playerContext, pluginConfig);
                break;
            case 15:
                plugin = new RequestLoadingPlugin2(playerContext, pluginConfig);
                break;
            case 16:
                plugin = new ChildLanguagePlugin(playerContext, pluginConfig);
                break;
            case 17:
                plugin = new ChildQualityPlugin(playerContext, pluginConfig);
                break;
            case 18:
                plugin = new QualityTipPlugin(playerContext, pluginConfig);
                break;
            case 19:
                plugin = new CachePlugin(playerContext, pluginConfig);
                break;
            case 20:
                plugin = new PlayerTrackerPlugin(playerContext, pluginConfig);
                break;
            case 21:
                plugin = new ChildHistoryAddPlugin(playerContext, pluginConfig);
                break;
            case 22:
                plugin = new PostureCorrectorPlugin(playerContext, pluginConfig);
                break;
            case 23:
                plugin = new ZkDetailOrientationPlugin(playerContext, pluginConfig);
                break;
            case 24:
                plugin = new AudioFocusPlugin(playerContext, pluginConfig);
                break;
            case 25:
                plugin = new ThumbnailPlugin(playerContext, pluginConfig);
                break;
            case 26:
                plugin = new Player3gTipPlugin(playerContext, pluginConfig);
                break;
            case 27:
                plugin = new ChildGameTipsPlugin(playerContext, pluginConfig);
                break;
            case 28:
                // It is fully qualified because its simple name clashes with the imported
                // GesturePlugin used for index 1.
                plugin = new com.yc.module.player.plugin.child.GesturePlugin(playerContext, pluginConfig);
                break;
            case 29:
                // This is also fully qualified, to keep it apart from the imported
                // ChildLockScreenPresenter at index 12.
                plugin = new com.yc.module.player.plugin.lockscreen_learn.ChildLockScreenPresenter(playerContext, pluginConfig);
                break;
            case 30:
                plugin = new ChildSmallPlayControlPlugin(playerContext, pluginConfig);
                break;
            case 31:
                plugin = new LearnHistoryAddPlugin(playerContext, pluginConfig);
                break;
            case ' ':
                // child_learn_game_tip is built by TipsPlugin, while child_learn_tip at index 27
                // gets ChildGameTipsPlugin.
                plugin = new TipsPlugin(playerContext, pluginConfig);
                break;
            case '!':
                plugin = new ChildPayPresenter(playerContext, pluginConfig);
                break;
            default:
                // Unknown names return null and nothing is thrown, so the caller decides what a
                // missing plugin means.
                plugin = null;
                break;
        }
        return plugin;
    }
}
