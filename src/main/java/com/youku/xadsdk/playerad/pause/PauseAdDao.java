/*
 * Requests pause ads for the current video, checks the first bid of a response and hands it to the
 * presenter. sendRequest builds a PauseAdRequestInfo from the player state and routes it either to
 * MediationManager or to AdRequestHelper. On the network path, onAdResponse reports the request,
 * swaps in preview data and validates the bid, then handleResponse stores adInfo, mBidInfo and
 * resPath before calling presenter.onResponse. Failures in requestByNet, onAdResponse and the
 * template check call presenter.onRequestFailed and onFail(10). setup or setPresenter must run
 * before any request, since the callbacks call the presenter directly.
 */
package com.youku.xadsdk.playerad.pause;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.ExtjInfo;
import com.alimm.xadsdk.base.net.NetRequestCallback;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.request.AdRequestHelper;
import com.alimm.xadsdk.request.builder.PauseAdRequestInfo;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.mediationad.api.AdRequestCallback;
import com.youku.mediationad.api.AdRequestInfo;
import com.youku.mediationad.api.MediationManager;
import com.youku.mediationad.sdk.utils.AdUtils;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.preview.PreviewUtils;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ReqUtUtils;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BaseAdDao;
import com.youku.xadsdk.playerad.base.IPresenter;

import java.util.HashMap;
import java.util.Map;

public class PauseAdDao extends BaseAdDao implements PauseAdContract.Dao {
    private static final String TAG = "PauseAdDao";
    /**
     * Ad type used in requests, config checks and reports; starts at 10 and setAdType can replace
     * it before a request.
     */
    private int adType = 10;
    private int mIndex;
    private boolean isAutoPlay;
    /**
     * Creative URL of the last accepted bid, returned by getResPath; null until a response is
     * accepted, and left unchanged when a response is rejected.
     */
    private String resPath;
    /**
     * Target of every request outcome; it is called without a null check, so it must be set before
     * sendRequest or sendInventory.
     */
    private PauseAdContract.Presenter presenter;

    @Override
    public void setup(@NonNull PauseAdContract.Presenter presenter) {
        setPresenter((PauseAdContract.Presenter) presenter);
    }

    public PauseAdDao(@NonNull PlayerAdContext playerAdContext) {
        super(playerAdContext);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setPresenter(@NonNull PauseAdContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads the player state at call time to build the request; ajustVid false adds invisible=1
     * and also forces the network path. Mediation is chosen only when it is enabled and supports
     * adType, ajustVid is true, and the last bid was not a pause template unless fullscreen pause
     * is enabled. For example, a previous bid with template 1000200 and fullscreen pause disabled
     * goes to requestByNet.
     */
    @Override
    public void sendRequest(final int index, boolean ajustVid, boolean isAutoPlay) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "sendRequest");
        }
        mIndex = index;
        this.isAutoPlay = isAutoPlay;
        // Start time for the request duration reported on success or failure.
        final long beginTimeMillis = SystemClock.elapsedRealtime();
        final int position = AdUtils2.toPlayPositionSeconds(playerAdContext.getPointOffsets(), playerAdContext.getAdPlayer().getCurrentPosition());
        PauseAdRequestInfo adRequestInfo = new PauseAdRequestInfo();
        final boolean isFullScreen = playerAdContext.getAdPlayer().isFullscreen();
        final boolean isVert = playerAdContext.getPlayerVideoInfo().isVertical();
        adRequestInfo.setLoopIndex(index)
                .setVid(playerAdContext.getPlayerVideoInfo().getVideoId())
                .setSessionId(playerAdContext.getPlayerVideoInfo().getSessionId())
                .setVideoType(playerAdContext.getPlayerVideoInfo().isFullVideo() ? 1 : 0)
                .setMediaType(playerAdContext.getPlayerVideoInfo().getStreamType())
                .setFullScreen(isFullScreen)
                .setVert(isVert)
                .setNeedAddCookie(true);
        if (!ajustVid) {
            adRequestInfo.addExtraParams("invisible", "1");
        }
        adRequestInfo.setWidth(760).setHeight(427).setPosition(position);
        // Sends the effect type of the previously accepted bid as last_exp_et; it is absent on the
        // first request or when that bid has no template info.
        if (mBidInfo != null && mBidInfo.getTemplateInfo() != null) {
            adRequestInfo.addExtInfoParams("last_exp_et",String.valueOf(mBidInfo.getTemplateInfo().getEffectType()));
            Log.d(TAG, "sendRequest: " + adRequestInfo.getExtInfoParams());
        }
        ReqUtUtils.reportVideoRequest(adType, playerAdContext.getPlayerVideoInfo(), null);

        // csj_token is added only when the pause config enables it and a non-empty token exists
        // for adType.
        if (AdConfigManager.getInstance().getOrangeConfig().getPauseConfig().getEnableCsjDsp()) {
            String tokenStr = ToutiaoAdConfig.getToutiaoToken(adType);
            if (!TextUtils.isEmpty(tokenStr)) {
                adRequestInfo.addExtraParams("csj_token", tokenStr);
            }
        }

        boolean enableMediation = MediationManager.getInstance().mediationADEnable() && MediationManager.getInstance().canSupport(adType);
        boolean isPauseTemplate = isPauseTemplate(mBidInfo);
        boolean enableFullscreenPause = AdUtils.enableFullscreenPause();

        if (enableMediation && ajustVid && (!isPauseTemplate || enableFullscreenPause)) {
            requestByMediation(index, beginTimeMillis, adRequestInfo, isFullScreen, isVert);
        } else {
            requestByNet(index, beginTimeMillis, adRequestInfo, isFullScreen, isVert);
        }
    }

    /**
     * True only for a non-null bid whose template id is one of the three listed ids. sendRequest
     * uses it to choose the route, and handleResponse uses it to reject a response whose template
     * status differs from the previous bid.
     */
    public static boolean isPauseTemplate(BidInfo bidInfo) {
        if (bidInfo == null) {
            return false;
        }
        int templateId = bidInfo.getTemplateId();
        return templateId == 1000000001 || templateId == 1000200
                || templateId == 1000201;
    }

    /**
     * Wraps the pause request in an AdRequestInfo with adType and data type 1 and hands it to
     * MediationManager with the player context.
     */
    private void requestByMediation(final int index, final long beginTimeMillis, final PauseAdRequestInfo adRequestInfo, final boolean isFullScreen, final boolean isVert) {
        AdRequestInfo requestInfo = new AdRequestInfo();
        requestInfo.setAdType(adType);
        requestInfo.setDataType(1);
        requestInfo.setRequestInfoObj(adRequestInfo);

        MediationManager.getInstance().getAdInfo(playerAdContext.getContext(), requestInfo, new AdRequestCallback() {
        });
    }

    /**
     * On success the response, cast to AdInfo, goes to onAdResponse with the screen state, index
     * and start time captured at request time. On failure the presenter is told, onFail fires, and
     * the elapsed time is reported with the error code.
     */
    private void requestByNet(final int index, final long beginTimeMillis, final PauseAdRequestInfo adRequestInfo, final boolean isFullScreen, final boolean isVert) {
        AdRequestHelper.getInstance().request(adType, adRequestInfo, new NetRequestCallback() {
            @Override
            public void onSuccess(Object requestObj, Object extraObj, String extraInfo) {
                onAdResponse((AdInfo) requestObj, isFullScreen, isVert, index, beginTimeMillis);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "Failed to sendRequest, " + errorCode + " " + errorMsg);
                }
                presenter.onRequestFailed();
                playerAdContext.getAdEventListener().onFail(10, null);
                ReqUtUtils.reportRequestDuration(adType, errorCode, SystemClock.elapsedRealtime() - beginTimeMillis);
            }
        });
    }

    /**
     * The request is reported with the fullscreen, vertical, loop index, useAXP and csj_count
     * extras before any validation, so an empty or rejected response is still counted. In preview
     * mode a non-null preview AdInfo replaces the server response. A response with no bids or a
     * rejected first bid fails; any other response goes on to handleResponse.
     */
    private void onAdResponse(AdInfo adInfo, boolean isFullScreen, boolean isVert, int index, long beginTimeMillis) {
        Map<String, String> extraRequestInfo = new HashMap<>();
        extraRequestInfo.put("is_fullsreen", isFullScreen ? "1" : "0");
        extraRequestInfo.put("is_vertplayer", isVert ? "1" : "0");
        extraRequestInfo.put("loop_index", String.valueOf(index));
        if (enableAxpPlayer()) {
            extraRequestInfo.put("useAXP", "1");
        }
        String countCsjBids = ReqUtUtils.countCsjBids(adInfo);
        // countCsjBids can return null, and then the csj_count key is left out.
        if (countCsjBids != null) {
            extraRequestInfo.put("csj_count", countCsjBids);
        }
        ReqUtUtils.reportAdRequest(adType, adInfo, SystemClock.elapsedRealtime() - beginTimeMillis, extraRequestInfo);

        //广告物料调试服务
        if (PreviewUtils.isPreviewAd(10)) {
            AdInfo adInfoPreview = PreviewUtils.getPreviewAdInfo(10);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "Preview: advInfo = " + adInfoPreview);
            }
            if (null != adInfoPreview) {
                adInfo = adInfoPreview;
            }
        }

        if (!AdUtils2.hasBids(adInfo) || !isAdInfoValid(adInfo)) {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "No response pause ad.");
            }
            presenter.onRequestFailed();
            playerAdContext.getAdEventListener().onFail(10, null);
            return;
        }
        handleResponse(adInfo);
    }

    /**
     * Only the first bid is checked. A bid without the new-effect flag passes if isTemplateValid
     * accepts it, and otherwise is reported as loss 14005. A new-effect bid needs a creative for
     * its creative type: type "1" needs a non-empty creative URL and type "2" a non-empty image
     * URL. Any other type, or missing creative info, is reported as loss 12.
     */
    private boolean isAdInfoValid(AdInfo adInfo) {
        if (adInfo == null || adInfo.getBidInfoList() == null) {
            return false;
        }
        BidInfo bidInfo = adInfo.getBidInfoList().get(0);
        if (bidInfo == null) {
            return false;
        }
        if (!bidInfo.isNewEffect()) {
            boolean isValidTemplateId = isTemplateValid(bidInfo);
            if (!isValidTemplateId) {
                BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), "14005",
                        null, "");
                return false;
            }
            return true;
        }
        // 没有创意时
        if (bidInfo.getCreativeInfo() == null) {
            BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), "12",
                    null, "");
            return false;
        }

        boolean hasCreative = false;
        String creativeType = bidInfo.getCreativeType();
        if (TextUtils.equals(creativeType, "1")) {
            hasCreative = !TextUtils.isEmpty(bidInfo.getCreativeUrl());
        } else if (TextUtils.equals(creativeType, "2")) {
            if (bidInfo.getCreativeInfo().getImageCreativeInfo() != null
                    && !TextUtils.isEmpty(bidInfo.getCreativeInfo().getImageCreativeInfo().getUrl())) {
                hasCreative = true;
            }
        }
        if (!hasCreative) {
            BidReporter.reportBidLoss(bidInfo, bidInfo.getType(), "12",
                    null, "");
            return false;
        }
        return true;
    }

    /**
     * Effect types other than 22147 and 22148 pass. Those two need an item card with a non-empty
     * button icon and button text, and 22148 also needs an item card image. For example, 22147
     * with icon and text passes without an image, while 22148 without an image fails.
     */
    private boolean isTemplateValid(BidInfo bidInfo) {
        if (bidInfo == null) {
            return false;
        }
        int effectType = bidInfo.getTemplateEffectType();
        if (effectType != 22147 && effectType != 22148) {
            return true;
        }
        if (bidInfo.getExtjInfo() == null || bidInfo.getExtjInfo().itemCard == null) {
            return false;
        }
        ExtjInfo.ItemCardInfo itemCardInfo = bidInfo.getExtjInfo().itemCard;
        if (TextUtils.isEmpty(itemCardInfo.buttonIcon) || TextUtils.isEmpty(itemCardInfo.buttonText)) {
            return false;
        }
        if (effectType == 22148) {
            return !TextUtils.isEmpty(itemCardInfo.itemCardImg);
        }
        return true;
    }

    @Override
    public String getResPath() {
        return resPath;
    }

    /**
     * Builds the same request as sendRequest, but without the invisible flag, token or route
     * choice, sets adType on it and sends an inventory request. Success and failure both call
     * onSendInventoryComplete, so the presenter gets the same signal either way.
     */
    @Override
    public void sendInventory(int index) {
        final int position = AdUtils2.toPlayPositionSeconds(playerAdContext.getPointOffsets(), playerAdContext.getAdPlayer().getCurrentPosition());
        PauseAdRequestInfo adRequestInfo = new PauseAdRequestInfo();
        final boolean isFullScreen = playerAdContext.getAdPlayer().isFullscreen();
        final boolean isVert = playerAdContext.getPlayerVideoInfo().isVertical();
        adRequestInfo.setLoopIndex(index)
                .setVid(playerAdContext.getPlayerVideoInfo().getVideoId())
                .setSessionId(playerAdContext.getPlayerVideoInfo().getSessionId())
                .setVideoType(playerAdContext.getPlayerVideoInfo().isFullVideo() ? 1 : 0)
                .setMediaType(playerAdContext.getPlayerVideoInfo().getStreamType())
                .setFullScreen(isFullScreen)
                .setVert(isVert)
                .setNeedAddCookie(true);
        adRequestInfo.setWidth(760).setHeight(427).setPosition(position);
        adRequestInfo.setAdType(adType);
        if (mBidInfo != null && mBidInfo.getTemplateInfo() != null) {
            adRequestInfo.addExtInfoParams("last_exp_et",String.valueOf(mBidInfo.getTemplateInfo().getEffectType()));
            Log.d(TAG, "sendRequest: " + adRequestInfo.getExtInfoParams());
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "sendInventory: " + index);
        }
        AdRequestHelper.getInstance().requestInventory(adType, adRequestInfo, new NetRequestCallback() {
            @Override
            public void onSuccess(Object requestObj, Object extraObj, String extraInfo) {
                presenter.onSendInventoryComplete();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                presenter.onSendInventoryComplete();
            }
        });
    }

    /**
     * Saves the old adInfo and bid so a rejected response can be rolled back. The accepted bid
     * gets adType, the fullscreen and vertical state read now rather than at request time, and the
     * useAXP flag, then a bids report is sent and its creative URL becomes resPath before
     * presenter.onResponse. An exception is only logged, so the presenter then receives neither
     * onResponse nor onRequestFailed.
     */
    private void handleResponse(final AdInfo adInfo) {
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "onResponse");
        }
        try {
            BidInfo oldBidInfo = mBidInfo;
            AdInfo oldAdInfo = this.adInfo;
            this.adInfo = adInfo;
            // The first bid exists here because isAdInfoValid has already read it in onAdResponse.
            mBidInfo = adInfo.getBidInfoList().get(0);

            boolean isPreTemplate = isPauseTemplate(oldBidInfo);
            boolean isPauseTemplate = isPauseTemplate(mBidInfo);
            // The check can be turned off through enablePauseAdTemplateCheck (default true), and
            // the first response, which has no old bid, is never rejected here.
            if (com.youku.oneadsdk.base.config.AdConfigManager.getInstance().getConfig("one_ad_config", "enablePauseAdTemplateCheck", true)) {
                // A response whose pause-template status differs from the previous bid is reported
                // as a loss, the previous response is kept, and the request ends as a failure.
                if (oldBidInfo != null && isPreTemplate != isPauseTemplate) {// 如果模板不一致直接过滤
                    BidReporter.reportBidLoss(mBidInfo, mBidInfo.getType(),
                            "14006",
                            null, "");
                    this.adInfo = oldAdInfo;
                    mBidInfo = oldBidInfo;
                    presenter.onRequestFailed();
                    playerAdContext.getAdEventListener().onFail(10, null);
                    return;
                }
            }
            mBidInfo.setType(adType);
            if (playerAdContext.getAdPlayer() != null) {
                mBidInfo.putExtend("is_fullsreen",
                        playerAdContext.getAdPlayer().isFullscreen() ? "1" : "0");
            }
            if (playerAdContext.getPlayerVideoInfo() != null) {
                mBidInfo.putExtend("is_vertplayer",
                        playerAdContext.getPlayerVideoInfo().isVertical() ? "1" : "0");
            }
            if (enableAxpPlayer()) {
                mBidInfo.putExtend("useAXP", "1");
            }
            BidReporter.reportAdBids("xad_node", this.adInfo, playerAdContext.getPlayerVideoInfo(), adType);
            resPath = mBidInfo.getCreativeUrl();
            presenter.onResponse();
        } catch (Exception e) {
            Log.e(TAG, "onResponse: ", e);
        }
    }

    /**
     * Reads enableAXPPlayerForPauseAd under ad_axp_switch with default "1" and compares it
     * ignoring case, so only "1" turns the flag on.
     */
    public static boolean enableAxpPlayer() {
        String orangeValue = ConfigFetcher.getInstance().getConfig("ad_axp_switch", "enableAXPPlayerForPauseAd", "1");
        boolean ret = "1".equalsIgnoreCase(orangeValue);
        if (DebugConfig.DEBUG) {
            LogUtils.d(TAG, "enableAxpPlayer: " + ret);
        }
        return ret;
    }
}
