/*
 * Lists the ways a navigation tab can show a message badge, each bound to a Gravity that places
 * it. TEXT_TOP sits at TOP, and every other mode uses TOP_RIGHT.
 */
package com.taobao.tao.navigation;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum NavigationTabMsgMode {
    DEFAULT(Gravity.TOP_RIGHT),
    RED_POINT_INDICATOR(Gravity.TOP_RIGHT),
    TEXT(Gravity.TOP_RIGHT),
    TEXT_TOP(Gravity.TOP),
    NONE(Gravity.TOP_RIGHT);
    public static transient volatile IpChange $ipChange;
    /**
     * Set by the constructor from the argument each constant is declared with. It is public and
     * not final, so a reassignment changes the value for every user of that shared constant.
     */
    public Gravity mGravity;

    /**
     * Six placement positions, of which only TOP and TOP_RIGHT are used by the modes above.
     */
    public enum Gravity {
        TOP,
        TOP_RIGHT,
        TOP_LEFT,
        BOTTOM,
        BOTTOM_RIGHT,
        BOTTOM_LEFT;
        public static transient volatile IpChange $ipChange;

        /**
         * No name is matched, so any call always throws an InstantReloadException with the name
         * and its hash code.
         */
        public static Object ipc$super(Gravity gravity, String str, Object... args) {
            try {
                str.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tao/navigation/NavigationTabMsgMode$Gravity"));
            } catch (Throwable th) {
                throw rethrow$(th);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private NavigationTabMsgMode(Gravity gravity) {
        this.mGravity = gravity;
    }

    /**
     * Like Gravity's version, this matches nothing, so every call ends in an
     * InstantReloadException.
     */
    public static Object ipc$super(NavigationTabMsgMode mode, String str, Object... args) {
        try {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tao/navigation/NavigationTabMsgMode"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * The unchecked cast lets the caught throwable leave unchanged, without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
