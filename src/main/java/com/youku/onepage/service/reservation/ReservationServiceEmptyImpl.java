/*
 * Do-nothing ReservationService. Each operation returns at once without calling its listener, and
 * each getter returns null, so code that waits for a reservation callback through this class never
 * gets one.
 */
package com.youku.onepage.service.reservation;

import android.content.Context;

import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

import java.util.Map;

public class ReservationServiceEmptyImpl implements ReservationService {
    @Override
    public String getReservationBizIdByType(String type) {
        // Returns null for any type, so callers must handle a missing bizId.
        return null;
    }

    /**
     * The listener is never invoked, so no success or failure reaches the caller.
     */
    @Override
    public void reservationAdd(Context context, String type, String contentId, Map<String, String> extra, String src, OnReservationResultListener listener) {

    }

    @Override
    public void reservationAddWithBizId(Context context, String type, String contentId, Map<String, String> extra, String src, String bizId, OnReservationResultListener listener) {

    }

    @Override
    public void reservationCancel(Context context, String type, String contentId, String src, OnReservationResultListener listener) {

    }

    @Override
    public void reservationCancelWithBizId(Context context, String type, String contentId, String bizId, String src, OnReservationResultListener listener) {

    }

    /**
     * The parameter names here order extra before src, while the interface names them src then
     * extra; the binding is still by position.
     */
    @Override
    public void reservationAdd4Promotion(Context context, String type, String contentId, String bizId, boolean needPromotion, String extra, String src, OnReservationResultListener listener) {

    }

    @Override
    public void reservationCancel4Promotion(Context context, String type, String contentId, boolean needPromotion, String src, OnReservationResultListener listener) {

    }

    /**
     * Returns null instead of a service name, so any lookup keyed by that name finds nothing for
     * this instance.
     */
    @Override
    public String getServiceName() {
        return null;
    }

    /**
     * The attach and detach hooks keep no state, so attaching this instance to a page or plugin
     * has no effect.
     */
    @Override
    public void onServiceAttached(IPage iPage, IPlugin iPlugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }
}
