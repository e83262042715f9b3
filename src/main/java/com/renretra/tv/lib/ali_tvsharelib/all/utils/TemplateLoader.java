package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.view.KeyEvent;

/** Key event helpers. */
public class TemplateLoader {
    public static boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
    }

    public static boolean isDownAction(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public static boolean isUpAction(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_UP;
    }

    /** Follows one key from its down event to its up event. */
    public static class KeyTracking {
        private int mKeyCode = KeyEvent.KEYCODE_UNKNOWN;

        public boolean isReset() {
            return mKeyCode == KeyEvent.KEYCODE_UNKNOWN;
        }

        public void startTracking(KeyEvent event) {
            mKeyCode = event.getKeyCode();
        }

        /** Whether a press of this event's key is being followed. */
        public boolean isTracking(KeyEvent event) {
            return !isReset() && mKeyCode == event.getKeyCode();
        }

        public void reset() {
            mKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        }
    }
}
