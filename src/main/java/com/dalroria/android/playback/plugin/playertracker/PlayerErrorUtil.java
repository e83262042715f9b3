/*
 * Turns a player error into the error code string to report, and reads map values with an empty
 * string as the fallback.
 */
package com.dalroria.android.playback.plugin.playertracker;

import com.yc.foundation.util.Logger2;
import com.youku.playerservice.error.PlayErrorInfo;

import java.util.Map;

public class PlayerErrorUtil {
    /**
     * Returns the value for key, or an empty string when the map itself or the value is null.
     */
    public static String getParam(Map<String, String> dic, String key) {
        if (dic == null) {
            return "";
        }

        if (dic.get(key) == null) {
            return "";
        } else {
            return dic.get(key);
        }
    }

    public static String resolveErrorCode(String code, PlayErrorInfo error) {
        Logger2.d("StaticsUtil", "getErrorCode code=" + (code != null ? code : ""));
        // A code mapped from the error info wins; the passed code is kept only when mapping gives
        // null, including when error is null.
        String codeStr = PlayerErrorUtil.mapErrorCode(error);
        if (codeStr != null) {
            return codeStr;
        } else {
            return code;
        }
    }

    public static String mapErrorCode(PlayErrorInfo errorInfo) {
        if (errorInfo != null) {
            int codeInt = errorInfo.getErrorCode();
            Logger2.d("StaticsUtil", "getError code=" + codeInt);
            // Listed codes map to null. Codes 40000 to 49999 pass through as they are, so 45000
            // gives "45000"; other positive codes get 20000 added, so 1001 gives "21001"; zero and
            // negatives give null.
            if (codeInt != 1010 && codeInt != 2004 && codeInt != 1002 && codeInt != 1006 && codeInt != 1007 && codeInt != 1009 && codeInt != 1111 && codeInt != 3001 && codeInt != 1023 && codeInt != 30000) {
                if (codeInt >= 40000 && codeInt < 50000) {
                    return String.valueOf(codeInt);
                }

                if (codeInt > 0) {
                    return String.valueOf(codeInt + 20000);
                }
            }
        }

        return null;
    }
}
