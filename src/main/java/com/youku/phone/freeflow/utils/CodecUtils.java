package com.youku.phone.freeflow.utils;

/** Text helpers of the free-flow answers. */
public class CodecUtils {

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
