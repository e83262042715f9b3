/*
 * Page service contract for adding and cancelling reservations on content by type and content id.
 * It has plain, bizId and promotion variants, and each one reports to an
 * OnReservationResultListener. Results can also be broadcast under the event path constant.
 */
package com.youku.onepage.service.reservation;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

import java.util.Map;

@Keep
public interface ReservationService extends IPageService {

    /**
     * Maps a reservation type to the bizId that the WithBizId variants otherwise take explicitly.
     */
    String getReservationBizIdByType(String type);

    void reservationAdd(Context context, String type, String contentId, Map<String, String> extra, String src, OnReservationResultListener listener);

    void reservationAddWithBizId(Context context, String type, String contentId, Map<String, String> params, String src, String bizId, OnReservationResultListener listener);

    void reservationCancel(Context context, String type, String contentId, String src, OnReservationResultListener listener);

    void reservationCancelWithBizId(Context context, String type, String contentId, String bizId, String src, OnReservationResultListener listener);

    /**
     * The promotion add takes a bizId and a single extra string instead of a map, and the
     * promotion cancel takes no bizId at all.
     */
    void reservationAdd4Promotion(Context context, String type, String contentId, String bizId, boolean promotion, String src, String extra, OnReservationResultListener listener);

    void reservationCancel4Promotion(Context context, String type, String contentId, boolean promotion, String src, OnReservationResultListener listener);

    String EVENT_RESERVATION_RESULT_NOTIFY = "kubus://reservation/result/notify";

    interface OnReservationResultListener {
        /**
         * Reports whether the request went through, whether it was an add, the business outcome
         * and any error. These are the same facts that ReservationResultInfo carries.
         */
        void onReservationResult(boolean requestSuccess, boolean isAdd, boolean businessResult, String errorMsg);
    }
}
