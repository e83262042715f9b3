/*
 * Handles the end of a shake gesture in a player ad. It tags the bid as a shake interaction, and
 * when offline it stops with a toast and an error record. Otherwise it marks the result as
 * success, opens the bid's interaction jump or falls back to handleCustomClick, then reports the
 * interaction end. Click and end events go through the SDK expose manager, monitor records through
 * AdMonitorTracker, and the end trace through UtTracker with parameters built from the bid and its
 * interaction info.
 */
package com.youku.xadsdk.base.interaction;

import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.click.AdClickInfo;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.service.network.NetworkUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.base.util2.InteractionTypeUtils;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;
import com.youku.xadsdk.ui.ToastManager;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class ShakeInteractPresenter extends BasePresenter2 {

    private final int shakeThreshold = 42;

    public ShakeInteractPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup parentView) {
        super(playerAdContext, parentView);
    }

    @Override
    public void init(Object parentMgr) {
    }

    @Override
    public void closeAndClearData() {
    }

    /**
     * 摇一摇手势结束后：上报，检查网络，然后按互动信息或自定义逻辑处理点击。
     */
    public void onGestureInteractionEnd(BidInfo bidInfo) {
        if (bidInfo == null) {
            return;
        }
        if (bidInfo != null) {
            bidInfo.putExtend("interaction", "shake", true);
        }
        AdMonitorTracker.forObject(bidInfo).setInteractType("interact_shake").debug("op_interact", "触发摇一摇");
        // Offline, the gesture ends here: no click is handled and no end event is sent, unlike the
        // online path.
        if (!NetworkUtils.hasInternet()) {
            AdMonitorTracker.forObject(bidInfo).setInteractType("interact_shake").setErrorCode(10002).error("op_jumpError", "用户无网络");
            ToastManager.showToast(playerAdContext.getContext(), playerAdContext.getContext().getResources().getString(R.string.xadsdk_no_network_tips), Toast.LENGTH_LONG);
            return;
        }
        bidInfo.putExtend("result", String.valueOf(1)); // 摇一摇直接都成功
        InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
        if (DebugConfig.DEBUG) {
            LogUtils.d("BaseAdInteractPresenter", "onGestureInteractionEnd: bidInfo = " + bidInfo + ", interactionInfo = " + interactionInfo);
        }
        // This only chooses the flag; handleAdClicked also needs non-null creative info before it
        // takes the interaction path.
        if (!bidInfo.hasValidInteractInfo()) {
            handleAdClicked(bidInfo, false);
        } else {
            handleAdClicked(bidInfo, true);
        }
        // Runs after either click path, including the custom one, so every online shake sends an
        // end event.
        reportInteractionEnd(bidInfo);
    }

    protected void reportInteractionEnd(BidInfo bidInfo) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("BaseAdInteractPresenter", "onInteractionEnd: bidInfo = " + bidInfo);
        }
        // Interaction types 42, 52 and 100002 send the shake-specific done event; every other type
        // sends the generic one.
        if (InteractionTypeUtils.isInteractionType42(bidInfo) ||
                InteractionTypeUtils.isInteractionType52Or100002(bidInfo)) {
            AdSdkManager.getInstance().getExposeManager().sendInteractionEvent(bidInfo, "interact_shake_done", false, false);
        } else {
            AdSdkManager.getInstance().getExposeManager().sendInteractionEvent(bidInfo, "interact_done", false, false);
        }
        trackInteractionEvent(bidInfo, "interaction_end", null);
    }

    /**
     * Builds the trace params in layers: bid params, then interaction fields, then the bid's
     * extend map, then otherParams. A later layer overwrites an earlier key of the same name, so
     * an extend entry named "type" replaces the interaction type.
     */
    private void trackInteractionEvent(BidInfo bidInfo, String action, Map<String,String> otherParams){
        Map<String, String> params = new HashMap<>(16);

        if(bidInfo != null){
            AdParamUtils.putBidInfoParams(params,bidInfo);
            fillInteractionParams(params,bidInfo);
            if(bidInfo.getAllExtend() != null){
                params.putAll(bidInfo.getAllExtend());
            }
        }
        if(otherParams != null){
            params.putAll(otherParams);
        }
        UtTracker.getInstance().sendTrace("xad_interaction", String.valueOf(12), action, params);
    }

    private static void fillInteractionParams(@NonNull Map<String, String> param, @NonNull BidInfo bidInfo){
        InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
        if(interactionInfo != null){
            param.put("type", String.valueOf(interactionInfo.getType()));
            param.put("x", String.valueOf(interactionInfo.getXCoord()));
            param.put("y", String.valueOf(interactionInfo.getYCoord()));
            param.put("w", String.valueOf(interactionInfo.getWidth()));
            param.put("h", String.valueOf(interactionInfo.getHeight()));
            param.put("interaction_rst", String.valueOf(interactionInfo.getCreativeType()));
            param.put("url", String.valueOf(interactionInfo.getCreativeUrl()));
        }
    }

    /**
     * The interaction path needs the flag plus interaction info that has creative info. It sends a
     * click event, then hands the bid's interaction list to AdClickProxy. If any piece is missing
     * it falls back to handleCustomClick, which does nothing unless a subclass overrides it.
     */
    private void handleAdClicked(@NonNull BidInfo bidInfo, boolean isForInteractionAdvertising) {
        AdMonitorTracker.forObject(bidInfo).setInteractType("interact_shake").debug("op_jumpStart", "handleAdClicked:useInteractionUrl= " + isForInteractionAdvertising);
        if (isForInteractionAdvertising && bidInfo.getInteractionInfo() != null && bidInfo.getInteractionInfo().getCreativeInfo() != null) {
            AdSdkManager.getInstance().getExposeManager().sendClickEvent(bidInfo, "click", false, false); // 发送摇一摇点击事件
            AdMonitorTracker.forObject(bidInfo).setInteractType("interact_shake").debug("op_jumpStart", "handleAdClicked:使用互动跳转");
            final AdClickInfo adClickInfo = new AdClickInfo(bidInfo.getInteractionList(), bidInfo);
            AdClickProxy clickProxy = new AdClickProxy();
            clickProxy.processAdClick(playerAdContext.getContext(), adClickInfo);
        } else {
            if (DebugConfig.DEBUG) {
                LogUtils.d("BaseAdInteractPresenter", "handleAdClicked: CustomClick useInteractionUrl= " + isForInteractionAdvertising + " landingInfo = " + bidInfo.getLandingInfoString());
            }
            handleCustomClick();
        }
    }

    /**
     * 手势触发的点击逻辑，没有有效互动信息时调用。
     */
    protected void handleCustomClick() {
        // 不进行任何操作
        //可以在继承的类里面重写
    }


}
