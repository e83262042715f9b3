/*
 * Checks whether a scene name appears in a remotely configured, comma-separated turbo list. It
 * also writes and reads string preferences under the "player_prefs" key-value namespace.
 */
package com.youku.player2.util;

import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.helper.Logger2;
import com.youku.middlewareservice.provider.kvdata.KvDataProviderProxy;

import java.util.Arrays;

public class TurboConfigUtils {

    private static int sCachedState = -1;

    public static boolean isTurboEnabled(String scene) {
        return isInTurboList(scene);
    }

    public static boolean isInTurboList(String scene) {
        // The built-in default list applies when the config has no value. Items match exactly, so
        // "home" matches but " home" or "Home" does not, and a null scene never matches.
        String configString = ApasServiceManager.getInstance().getConfig("turbo_config", "enable_turbo_list", "detail,search,home,ucenter,channel,history");
        if (Logger2.DEBUG) {
            Logger2.debug("AppTurboABUtils", "supportTurbo  enable_turbo_list() = " + Arrays.asList(configString.split(",")) + ", scence = " + scene);
        }
        return (Arrays.asList(configString.split(",")).contains(scene));
    }

    public static void savePlayerPref(String key, String value) {
        // Write failures are printed and ignored. getPlayerPref, by contrast, does not catch
        // exceptions.
        try{
            KvDataProviderProxy.putString("player_prefs", key, value);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getPlayerPref(String key, String value) {
        return KvDataProviderProxy.getString("player_prefs", key, value);
    }
}
