package com.youku.playerservice.util;

import com.youku.playerservice.axp.utils.IdCodec;

/**
 * Checks of video ids.
 */
public class PlayerIdUtil {

    /** Null, empty or not in any of the id forms. */
    public static boolean isInvalidId(String vid) {
        return !IdCodec.isValidId(vid);
    }
}
