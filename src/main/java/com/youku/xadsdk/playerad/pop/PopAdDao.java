/*
 * Builds a pop ad request from the player's current video and layout state, sends it, and reports
 * how long it took. It then checks the first bid of the response. A valid bid is tagged with a
 * priority and the presenter is told through onDataReady. Otherwise a no-data kubus event is
 * posted to the player. setup must store the presenter before a valid response arrives. The adInfo
 * and mBidInfo written here are inherited fields that the presenter reads back through getAdInfo
 * and getBidInfo.
 */
package com.youku.xadsdk.playerad.pop;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.PopAdRequestInfo;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;
import com.youku.xadsdk.playerad.base.IPresenter;

import java.util.HashMap;
import java.util.Map;

public class PopAdDao extends BaseAdDao implements PopAdContract.Dao {

    private static final String TAG = "PopAdDao";

    private PopAdContract.Presenter presenter;

    public PopAdDao(@NonNull PlayerAdContext playerAdContext) {
        super(playerAdContext);
    }

    @Override
    public void setup(@NonNull PopAdContract.Presenter presenter) {
        setPresenter((PopAdContract.Presenter) presenter);
    }

    @Override
    public void sendRequest() {

        if (DebugConfig.debugLog) LogUtils.d(TAG, "sendRequest");
        // Monotonic start time; both callbacks subtract it to report the request duration in
        // milliseconds.
        final long sendTime = SystemClock.elapsedRealtime();

        PopAdRequestInfo popRequestInfo = new PopAdRequestInfo();
        // Captured as finals so the success callback reports the layout at request time, not at
        // response time.
        final boolean isInFullScreen = playerAdContext.getAdPlayer().isFullscreen();
        final boolean isInVerticalMode = playerAdContext.getPlayerVideoInfo().isVertical();
        // Video type is 1 only for stream type 1 and 0 otherwise, while media type gets the raw
        // value; e.g. stream type 2 gives video type 0 and media type 2.
        popRequestInfo.setVid(playerAdContext.getPlayerVideoInfo().getVideoId())
                .setSessionId(playerAdContext.getPlayerVideoInfo().getSessionId())
                .setVideoType(playerAdContext.getPlayerVideoInfo().getStreamType() == 1 ? 1 : 0)
                .setMediaType(playerAdContext.getPlayerVideoInfo().getStreamType())
                .setFullScreen(isInFullScreen)
                .setVert(isInVerticalMode)
                .setNeedAddCookie(true);

        ReqUtUtils.reportVideoRequest(2008, playerAdContext.getPlayerVideoInfo(), null);

        AdRequestHelper.getInstance().request(2008, popRequestInfo, new NetRequestCallback() {
            @Override
            public void onSuccess(final Object result, Object parseInfo, String requestId) {
                AdInfo adInfo = (AdInfo) result;
                Map<String, String> properties = new HashMap<>();
                properties.put("is_fullsreen", isInFullScreen ? "1" : "0");
                properties.put("is_vertplayer", isInVerticalMode ? "1" : "0");
                ReqUtUtils.reportAdRequest(2008, adInfo, SystemClock.elapsedRealtime() - sendTime, properties);
                // Only a response with bids goes on to validation; an empty one is reported to the
                // ad event listener as a failure, the same way a network failure is.
                if (AdUtils2.hasBids(adInfo)) {
                    handleResponse(adInfo);
                } else {
                    if (DebugConfig.debugLog) LogUtils.d(TAG, "No response pop ad.");
                    playerAdContext.getAdEventListener().onFail(2008, null);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (DebugConfig.debugLog) LogUtils.d(TAG, "Failed to sendRequest, " + errorCode);
                playerAdContext.getAdEventListener().onFail(2008, null);
                ReqUtUtils.reportRequestDuration(2008, errorCode, SystemClock.elapsedRealtime() - sendTime);
            }
        });
    }

    public void setPresenter(@NonNull PopAdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void handleResponse(AdInfo adInfo) {
        if (DebugConfig.debugLog) LogUtils.d(TAG, "onResponse");
        try {
            this.adInfo = adInfo;
            if (this.adInfo == null) {
                return;
            }
            // Only the first bid is used, and it is tagged with the request type before the bids
            // are reported.
            mBidInfo = this.adInfo.getBidInfoList().get(0);
            mBidInfo.setType(2008);
            BidReporter.reportAdBids("xad_node", this.adInfo, playerAdContext.getPlayerVideoInfo(), 2008);

            // Stays true when the show time is zero or negative, or when reading it throws (e.g. a
            // null or non-numeric value), so true means no usable show time.
            boolean showTimeParse = true; //判断是否配置展现时间
            try {
                showTimeParse = (Integer.parseInt(mBidInfo.getCreativeInfo().getShowTime()) <= 0);
            } catch (Exception e) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "Exception" + e.toString());
                }
            }

            // Each rejection below posts the no-data event to the player and returns without
            // calling onDataReady.
            if (mBidInfo == null || mBidInfo.getCreativeInfo() == null || mBidInfo.getCreativeInfo().getH5CreativeInfo() == null) {
                postEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
                return;
            }

            // Rejected only when both are unset; e.g. a duration of 0 with a show time of 5 still
            // passes.
            if (mBidInfo.getCreativeInfo().getH5CreativeInfo().getDuration() <= 0 && showTimeParse) { //没有配置播放时长，而且没有配置展现时间
                postEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
                return;
            }

            //判断创意类型，看是否支持
            if (!AdConfigManager.getInstance().getOrangeConfig().getPopConfig().isCreativeTypeSupported(mBidInfo.getCreativeType())) {
                postEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
                return;
            }

            //判断外链地址是否有
            if (TextUtils.isEmpty(mBidInfo.getCreativeInfo().getH5CreativeInfo().getUrl())) {
                postEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
                return;
            }

            // Template 368 gets priority "100" and every other template gets "0", stored in the
            // bid's extend map under KEY_PRIORITY.
            String priority = (mBidInfo.getTemplateId() == 368) ? "100" : "0";
            mBidInfo.putExtend(PopAdContract.KEY_PRIORITY, priority);

            // Reached only when every check passes; the presenter then waits for its focus-time
            // ticks before announcing the data.
            presenter.onDataReady();
        } catch (Exception e) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "Exception" + e.toString());
            }
        }
    }

    public void postEvent(@NonNull String event, Object data) {
        // Logged unconditionally, unlike the debug-gated logs elsewhere.
        LogUtils.d(TAG, "postEvent type= " + event + "---data=" + data);
        // The event is dropped silently when the context or player is missing.
        if (playerAdContext != null && playerAdContext.getAdPlayer() != null) {
            playerAdContext.getAdPlayer().postPlayerKubusEvent(event, data);
        }
    }

    @Override
    public String getResPath() {
        return null;
    }
}
