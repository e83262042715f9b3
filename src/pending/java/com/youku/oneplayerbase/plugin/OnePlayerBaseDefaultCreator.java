/*
 * Turns a plugin configuration into a new plugin instance by matching the configuration's name
 * against a fixed set of string keys. Each matching key constructs its plugin class with the same
 * player context and configuration, so every call returns a fresh object and nothing is cached. A
 * name that matches no key yields null, leaving the caller to deal with an unknown plugin.
 */
package com.youku.oneplayerbase.plugin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.NoProguard;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.IPluginCreator;
import com.youku.oneplayerbase.plugin.ad.AdPlugin;
import com.youku.oneplayerbase.plugin.gesture.GesturePlugin;
import com.youku.oneplayerbase.plugin.requestloading.RequestLoadingPlugin;
import com.youku.player2.plugin.baseplayer.PlayerCorePlugin;
import com.youku.player2.plugin.chinaunicomtip.ChinaUnicomTipPlugin;
import com.youku.player2.plugin.player3gTip.Play3gDataTipPlugin;
import com.youku.player2.plugin.player3gTip.Player3gTipPresenter;
import com.youku.player2.plugin.replay.ReplayPlugin;
import com.youku.player2.plugin.watermark.WaterMarkPlugin;

/**
 * Holds no instance state, so one instance can serve any number of create calls.
 */
@NoProguard
public class OnePlayerBaseDefaultCreator implements IPluginCreator {
    private static transient IpChange $ipChange;

    @Override
    public IPlugin create(PlayerContext playerContext, PluginConfig2 cfg) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, whatever ipc$dispatch returns for this, the context
        // and the configuration is cast to IPlugin and returned, and the name switch is never
        // reached.
        if (AndroidInstantRuntime.support(ipChange, "410")) {
            return (IPlugin) ipChange.ipc$dispatch("410", new Object[]{this, playerContext, cfg});
        }
        // The name must not be null, because switching on a null String throws
        // NullPointerException before any case is compared; matching uses String equality, so keys
        // are case-sensitive.
        String name = cfg.getName();
        switch (name) {
            // Two classes named AdPlugin are in play: this key builds the one from the player2 ad
            // package, written out in full, while "scene_ad_plugin" builds the imported one from
            // this module's ad package.
            case "advertisement": {
                return new com.youku.player2.plugin.ad.AdPlugin(playerContext, cfg);
            }
            case "scene_ad_plugin": {
                return new AdPlugin(playerContext, cfg);
            }
            case "player_water_mark": {
                return new WaterMarkPlugin(playerContext, cfg);
            }
            case "player_control_manager": {
                return new com.youku.oneplayerbase.plugin.control.PlayerControlPlugin(playerContext, cfg);
            }
            // Small-screen and full-screen variants use separate keys: "player_top" and
            // "player_full_screen_top" for the top plugins, and "player_small_control" and
            // "player_full_control" for the bottom ones.
            case "player_top": {
                return new com.youku.oneplayerbase.plugin.playertop.SmallScreenTopPlugin(playerContext, cfg);
            }
            case "player_full_screen_top": {
                return new com.youku.oneplayerbase.plugin.playertop.FullScreenTopPlugin(playerContext, cfg);
            }
            case "player_gesture": {
                return new GesturePlugin(playerContext, cfg);
            }
            case "player_small_control": {
                return new com.youku.oneplayerbase.plugin.playerbottom.SmallScreenBottomPlugin(playerContext, cfg);
            }
            case "player_full_control": {
                return new com.youku.oneplayerbase.plugin.playerbottom.FullScreenBottomPlugin(playerContext, cfg);
            }
            case "orientation_control": {
                return new com.youku.oneplayerbase.plugin.orientation.OrientationPlugin(playerContext, cfg);
            }
            case "player_back": {
                return new com.youku.oneplayerbase.plugin.back.BackPressPlugin(playerContext, cfg);
            }
            case "player_replay": {
                return new ReplayPlugin(playerContext, cfg);
            }
            case "player_system_ui": {
                return new com.youku.oneplayerbase.plugin.systemui.SystemUiPlugin(playerContext, cfg);
            }
            case "player_error": {
                return new com.youku.oneplayerbase.plugin.playererror.PlayerErrorPlugin(playerContext, cfg);
            }
            // This key and "player_3g_tip" further down map to different types:
            // Play3gDataTipPlugin here and Player3gTipPresenter there.
            case "player_3g_data_tip": {
                return new Play3gDataTipPlugin(playerContext, cfg);
            }
            case "china_mobile_free_flow": {
                return new com.youku.player2.plugin.freeflow.FreeFlowPlugin(playerContext, cfg);
            }
            case "telecom_free_flow": {
                return new com.youku.player2.plugin.legacy.LegacyPlugin(playerContext, cfg);
            }
            case "china_unicom_tip": {
                return new ChinaUnicomTipPlugin(playerContext, cfg);
            }
            case "player_request_loading": {
                return new RequestLoadingPlugin(playerContext, cfg);
            }
            case "player_skip":{
                return new com.youku.oneplayerbase.plugin.skiptail.SkipTailPlugin(playerContext, cfg);
            }
            case "player_stereo": {
                return new com.youku.oneplayerbase.plugin.stereo.StereoManagerPlugin(playerContext, cfg);
            }
            case "net_zero_kb_tip": {
                return new com.youku.oneplayerbase.plugin.netzerokbtip.NetZeroKbTipPlugin(playerContext, cfg);
            }
            case "player_3g_tip": {
                return new Player3gTipPresenter(playerContext, cfg);
            }
            case "player_volume": {
                return new com.youku.oneplayerbase.plugin.volume.VolumeGesturePlugin(playerContext, cfg);
            }
            case "player_brightness": {
                return new com.youku.oneplayerbase.plugin.gesture2.BrightnessPlugin(playerContext, cfg);
            }
            case "player_buffering": {
                return new com.youku.oneplayerbase.plugin.playerbuffer.PlayerBufferingPlugin(playerContext, cfg);
            }
            // RootPlugin comes from this same package, and its constructor registers it on the
            // context's event bus as soon as it is built here.
            case "player_root": {
                return new RootPlugin(playerContext, cfg);
            }
            // The bare key "player" maps to PlayerCorePlugin from the player2 baseplayer package.
            case "player": {
                return new PlayerCorePlugin(playerContext, cfg);
            }
            // Any name not listed above ends up here and produces null instead of an exception.
            default: {
                return null;
            }
        }
    }
}
