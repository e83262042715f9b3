/*
 * Shared popup types: lifecycle states, dismiss reasons, the dismiss event and the cancel
 * listener.
 */
package com.yunos.tvhelper.ui.app.popup;

public class PopupDef {
    public enum PopupStat {
        IDLE,
        READY,
        SHOW
    }


    static public enum PopupDismissReason {
        NORMAL, CANCELLED
    }

    static public class DismissEvent {
        private PopupDismissReason reason;

        /**
         * Events made here report isNormal as false.
         */
        static public DismissEvent createCancelled() {
            return new DismissEvent(PopupDismissReason.CANCELLED);
        }

        private DismissEvent(PopupDismissReason reason) {
            this.reason = reason;
        }

        public boolean isNormal() {
            return PopupDismissReason.NORMAL == this.reason;
        }

        @Override
        public String toString() {
            return "[dismiss reason: " + this.reason + "]";
        }

        /**
         * obj and arg1 carry extra data with the event; nothing in this class reads them.
         */
        public Object obj;
        public int arg1;
    }

    /**
     * Receives the cancel that the wrapper view reports for a tap outside or a back key.
     */
    public interface IPopupCancelEvtListener {
        void onPopupCancelEvt();
    }
}
