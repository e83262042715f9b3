/*
 * Registers plugin creators on a player context and picks the raw resource that lists which
 * plugins a detail player loads. createPluginCreators builds a fresh map in which 36 plugin names
 * all point to one ChildPluginCreator, and setPluginCreator hands that map to the context.
 * getPluginsUri chooses between a cache-only list and a phone or pad list depending on the
 * caller's flag and the device layout.
 */
package com.dalroria.android.playback;

import android.net.Uri;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPluginCreator;
import com.dalroria.android.playback.plugin.ChildPluginCreator;

import java.util.HashMap;

public class PluginCreators {

    public static void setPluginCreator(PlayerContext mPlayerContext) {
        // A new map and a new creator are made on each call, so separate contexts never share
        // them.
        HashMap<String, IPluginCreator> map = createPluginCreators();
        mPlayerContext.setPluginCreators(map);
    }

    private static HashMap<String, IPluginCreator> createPluginCreators() {
        HashMap<String, IPluginCreator> creators = new HashMap<>();
        // One creator instance serves every name below; a plugin name left out of this map gets no
        // entry here.
        ChildPluginCreator childPluginCreator = new ChildPluginCreator();
        creators.put("player", childPluginCreator);
        creators.put("player_gesture", childPluginCreator);
        creators.put("player_cover", childPluginCreator);
        creators.put("player_small_control", childPluginCreator);
        creators.put("child_pay", childPluginCreator);
        creators.put("pay_tip", childPluginCreator);
        creators.put("child_limit", childPluginCreator);
        creators.put("child_control_bar", childPluginCreator);
        creators.put("trial", childPluginCreator);
        creators.put("player_brightness", childPluginCreator);
        creators.put("player_volume", childPluginCreator);
        creators.put("lock_screen", childPluginCreator);
        creators.put("player_error", childPluginCreator);
        creators.put("player_audio", childPluginCreator);
        creators.put("player_buffering", childPluginCreator);
        creators.put("player_back", childPluginCreator);
        creators.put("player_request_loading", childPluginCreator);
        creators.put("player_language_settings", childPluginCreator);
        creators.put("player_quality_settings", childPluginCreator);
        creators.put("player_change_quality_tip", childPluginCreator);
        creators.put("child_resume", childPluginCreator);
        creators.put("child_cache", childPluginCreator);
        creators.put("child_tracker", childPluginCreator);
        creators.put("child_kernel_history_add", childPluginCreator);
        creators.put("child_posture_corrector", childPluginCreator);
        creators.put("zk_orientation", childPluginCreator);
        creators.put("audio_processor", childPluginCreator);
        creators.put("thumb_nail", childPluginCreator);
        creators.put("china_mobile_free_flow", childPluginCreator);
        creators.put("child_learn_tip", childPluginCreator);
        creators.put("player_gesture_learn", childPluginCreator);
        creators.put("lock_screen_learn", childPluginCreator);
        creators.put("player_small_control_learn", childPluginCreator);
        creators.put("child_kernel_history_add_learn", childPluginCreator);
        creators.put("child_learn_game_tip", childPluginCreator);
        creators.put("child_pay_lexue", childPluginCreator);

        return creators;
    }

    public static Uri getPluginsUri(boolean isCacheOnly) {
        String path = "android.resource://" + AppInfo2.getAppPackageName();
        // Cache-only playback takes its own list regardless of device type or layout flag.
        if (isCacheOnly) {
            return Uri.parse(path + "/raw/child_detail_cache_player_plugins");
        } else {
            // Either a tablet device or the usePadLayout flag is enough to select the pad list.
            if (DeviceUtil.isTablet() || SimpleBaseFlags.usePadLayout){
                return Uri.parse(path + "/raw/child_detail_player_plugins_pad");
            }else{
                return Uri.parse(path + "/raw/child_detail_player_plugins");
            }
        }
    }
}
