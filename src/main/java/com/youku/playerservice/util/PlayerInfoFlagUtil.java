/*
 * Reads an on/off flag from the player's "k1=v1;k2=v2" info string. A flag counts as on only when
 * its value is exactly "1".
 */
package com.youku.playerservice.util;

import com.youku.playerservice.player.IBaseMediaPlayer;

public class PlayerInfoFlagUtil {
    public static boolean getPlayerInfoFlag(IBaseMediaPlayer mediaPlayer, String key, boolean lastState) {
        boolean isOn = true;
        if (mediaPlayer == null) {
            // Without a player the caller's previous state is returned unchanged. Otherwise a
            // missing key or any value other than "1" gives false.
            return lastState;
        }

        String playerInfo = mediaPlayer.getPlayerInfoByKey(16);
        if (!"1".equals(findValueByKey(playerInfo, key))) {
            isOn = false;
        }
        return isOn;
    }

    // Looks up the value of key in a "k1=v1;k2=v2" string.
    private static String findValueByKey(String allStr, String key) {
        try {
            if (allStr != null) {
                String[] arrayStr = allStr.split(";");
                if (arrayStr != null && arrayStr.length > 0) {
                    for (String entry : arrayStr) {
                        // contains() only pre-filters the entries. The exact check on the part
                        // before "=" stops key "a" from matching "ab=1". In "a=1;ab=0", key "ab"
                        // gives "0" and key "a" gives "1". A value that holds "=" is cut short, so
                        // "k=x=y" yields "x".
                        if (entry != null && entry.contains(key)) {
                            String[] strs = entry.split("=");
                            if (strs != null && strs.length > 1) {
                                if (strs[0].equals(key)) {
                                    return strs[1];
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // A missing key, a null string, or an exception during parsing all give "".
        return "";
    }
}
