/*
 * Defines the view types passed to setViewType, each carrying an integer code.
 */
package com.youku.android.partner;

public class OPRHDRType {
    public enum OPR_VIEW_TYPE {
        Fullscreen(0), HalfScreen(1), FloatingApp(2), Unknown(3),Max(6);

        OPR_VIEW_TYPE(int index) {
            this.index = index;
        }

        public int getValue() { return index; }

        /**
         * Returns the constant whose code matches, else Max: 2 gives FloatingApp, 4 gives Max.
         */
        public static OPR_VIEW_TYPE getColor(int value) {
            for(OPR_VIEW_TYPE c: OPR_VIEW_TYPE.values()) {
                if(c.getValue() == value) return c;
            }
            return OPR_VIEW_TYPE.Max;
        }

        private int index;
    }
};
