package com.youku.middlewareservice.provider.youku.reservation;

import java.util.List;
import java.util.Map;

public interface IReservationCallback {

    interface IOnAddReservationListener {
        void onAddReservationSuccess(boolean repeat, String showId, String title, String reserveId, String sourceMap);
        /**
         * Callback when add Reservation failed.
         * @param state
         * @param resultMsg
         * @param showId
         * @param title
         * @param sourceMap
         */
        void onAddReservationFail(String state, String resultMsg, String showId, String title, String sourceMap);
    }

    /**
     * 取消预约回调Listener
     */
    interface IOnCancelReservationListener {
        void onCancelReservationSuccess(boolean repeat, String resultCode, String resultMsg, String title);
        /**
         * Callback when cancel Reservation failed.
         * @param state
         * @param resultMsg
         * @param showId
         * @param title
         */
        void onCancelReservationFail(String state, String resultMsg, String showId, String title);
    }

    interface IOnBatchAddReservationListener {
        /**
         * This shares method names with IOnAddReservationListener but not their parameters. A
         * class implementing both must supply both overloads of each.
         */
        void onAddReservationSuccess(boolean repeat, String resultCode, String resultMsg, List<String> showIds, Map<String,ReservationResult> resultInfo, String reserveId);

        /**
         * Unlike the success call, this failure call receives the result info as one String rather
         * than a map.
         */
        public void onAddReservationFail(String errorCode, String errorMsg, List<String> showIds, String title, String resultInfoMaps);

    }
}
