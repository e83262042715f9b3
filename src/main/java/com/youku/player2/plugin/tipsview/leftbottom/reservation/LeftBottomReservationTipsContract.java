/*
 * Declares what a reservation tip presenter accepts (a show/hide listener and a click listener)
 * plus the show and hide callbacks.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

public class LeftBottomReservationTipsContract {

    public interface View {

        void setTipsListener(ITipsListener listener);
        void setOnTipsClickListener(LeftBottomReservationTipsView.IOnTipsClickListener onTipsClickListener);

    }

    public interface ITipsListener {

        void onTipsDidShow();

        void onTipsDidHided();
    }

}
