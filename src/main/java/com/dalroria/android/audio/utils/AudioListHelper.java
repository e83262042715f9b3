/*
 * Helpers for audio lists and purchases. indexOfDto finds where the current item sits in a list by
 * matching video id through findByVideoId. openCashier reads the full-screen player's context,
 * asks PayUtil for the trial-end products, and hands them to the ICashier service.
 */
package com.dalroria.android.audio.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.data.pay.BuyComponents;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.youku.oneplayer.PlayerContext;

import java.util.List;

public class AudioListHelper {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, the method returns
     * the result of dispatching to this object instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * find position by video id, 0 when not found
     */
    public static int indexOfDto(List audioList, ChildVideoDTO curPlay) {
        if (AndroidInstantRuntime.support($ipChange, "19256")) {
            return ((Integer) $ipChange.ipc$dispatch("19256", new Object[]{audioList, curPlay})).intValue();
        }

        // A result of 0 means either a match at the first position or no match at all. For a list
        // [A, B, C], a current item with B's id returns 1. A current item whose id is not in the
        // list makes findByVideoId return null, indexOf gives -1, and the result becomes 0, as it
        // also does for a null list or a null item.
        int position = 0;
        if (null != curPlay && null != audioList) {
            position = audioList.indexOf(findByVideoId(audioList, curPlay.videoId));
            if (position == -1) {
                position = 0;
            }
        }
        return position;
    }

    /**
     * find item by videoid
     */
    public static ChildVideoDTO findByVideoId(List datas, String videoId) {
        if (AndroidInstantRuntime.support($ipChange, "19248")) {
            return (ChildVideoDTO) $ipChange.ipc$dispatch("19248", new Object[]{datas, videoId});
        }

        // This is a linear scan that returns the first item whose videoId matches. A null or empty
        // videoId never matches, so the result is null. Every element is cast to ChildVideoDTO,
        // and datas must not be null.
        for (int i = 0; i < datas.size(); i++) {
            ChildVideoDTO dto = (ChildVideoDTO) datas.get(i);
            if (!TextUtils.isEmpty(videoId) && videoId.equals(dto.videoId)) {
                return dto;
            }
        }
        return null;
    }

    /**
     * 唤起收银台
     */
    public static void openCashier(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "19261")) {
            $ipChange.ipc$dispatch("19261", new Object[]{activity});
            return;
        }

        // Nothing happens unless the full-screen player has a context, a player and video info.
        // PayUtil needs these to find the trial-end products.
        PlayerContext playerContext = PlayerInstanceManager.getFullScreenInstance().getPlayerContext();
        if (playerContext == null || playerContext.getPlayer() == null
                || playerContext.getPlayer().getVideoInfo() == null) {
            return;
        }

        ProductDTO[] productDTOS = PayUtil.getProducts(playerContext, BuyComponents.trialEnd);
        // With no products to sell there is nothing to show, so the cashier is not opened.
        if (productDTOS == null || productDTOS.length <= 0) {
            return;
        }

        ICashier iCashier = ServiceManager.getService(ICashier.class);
        // The activity's simple class name is passed as the source, along with request code 1123.
        iCashier.pullCashier(activity, productDTOS,
                activity.getClass().getSimpleName(),
                1123, "");
    }
}
