package com.dalroria.android.Utils;

import com.dalroria.android.User.Utils.Util;

/**
 * Text forms of values shown on the baby info card.
 */
public class StringUtil {

    /** The age from a birth time (ms), in whole years, as the app writes it elsewhere: "3岁". */
    public static String getAgeStr(long birthMillis) {
        return Util.getAge(birthMillis) + "岁";
    }
}
