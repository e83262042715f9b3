/*
 * Groups badge constants: string type names, string colour names, and integer colour-type codes
 * numbered 1 to 3. It holds no state or logic.
 */
package com.youku.newdetail.ui.mark;

public final class MarkContract {

    /**
     * These are string values, so comparisons against them need equals rather than ==.
     */
    public interface MarkType {
        String TYPE_IMAGE = "IMAGE";
        String TYPE_SIMPLE = "SIMPLE";
        String TYPE_CUSTOM = "CUSTOM";
    }


    public interface MarkColor {

        String COLOR_RED = "RED";
        String COLOR_GOLDEN = "GOLDEN";
        String COLOR_INDIGO = "INDIGO";
        String COLOR_PURPLE = "PURPLE";
        String COLOR_SILVER = "SILVER";
        String COLOR_SVIP = "SVIP_COLORFUL";
        String COLOR_BLUE = "BLUE";
        String COLOR_GREEN = "GREEN";
        String COLOR_WHITE = "WHITE";
        String COLOR_BLACK = "BLACK";
        String COLOR_ORANGE = "ORANGE";
        String COLOR_YELLOW = "YELLOW";
    }

    public interface MarkColorType {

        int MARK_TYPE_VIP = 1;

        int MARK_TYPE_OPERATE = 2;

        int MARK_TYPE_NEW = 3;
    }

}
