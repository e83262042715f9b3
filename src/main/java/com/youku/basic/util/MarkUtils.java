/*
 * Holds string keys that name mark colors, mostly as upper-case English color names. It also holds
 * one non-color style key.
 */
package com.youku.basic.util;

public class MarkUtils {
    public interface MarkColor {
        //紫色
        String COLOR_PURPLE = "PURPLE";
        //红色
        String COLOR_RED = "RED";
        //黑色
        String COLOR_BLACK = "BLACK";
        //黄色
        String COLOR_YELLOW = "YELLOW";
        //蓝色
        String COLOR_BLUE = "BLUE";
        //白色
        String COLOR_WHITE = "WHITE";
        //绿色
        String COLOR_GREEN = "GREEN";
        //靛色
        String COLOR_INDIGO = "INDIGO";
        //橙色
        String COLOR_ORANGE = "ORANGE";
        /**
         * VIOLET is a separate key from PURPLE, with its own value.
         */
        String COLOR_VIOLET = "VIOLET";
        //银色
        String COLOR_SILVER = "SILVER";
        //金色
        String COLOR_GOLDEN = "GOLDEN";
        /**
         * This is a style key rather than a single color, but it sits in the same set of mark
         * values.
         */
        String SVIP_COLORFUL ="SVIP_COLORFUL";

    }

}
