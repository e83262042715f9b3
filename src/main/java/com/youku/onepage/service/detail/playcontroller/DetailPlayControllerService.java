/*
 * Page service contract for restarting playback with player settings, starting payment for a
 * video, and keeping the handlers run after a successful payment. Handlers can be added as a list
 * or as varargs, removed, or cleared.
 */
package com.youku.onepage.service.detail.playcontroller;

import android.app.Activity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.youku.onepage.core.IPageService;
import com.youku.oneplayer.PlayerContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public interface DetailPlayControllerService extends IPageService {

    void refreshToPlay(Activity activity, JSONObject playerSetting);


    void goToPay(PlayerContext playerContext, JSONObject playerSetting, String vid, String showId, int action);

    /**
     * As a CopyOnWriteArrayList, the returned list can be iterated while handlers are added or
     * removed, because each iterator works on a snapshot.
     */
    CopyOnWriteArrayList<PaymentSuccessHandler> getPaySuccessHandlers();

    void addPaySuccessHandlers(List<PaymentSuccessHandler> payHandlerList);

    void addPaySuccessHandlers(PaymentSuccessHandler... payHandlers);

    void removePaySuccessHandlers(PaymentSuccessHandler... payHandlers);

    void clearPaySuccessHandlers();
}
