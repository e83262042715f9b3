/*
 * Drives the pop ad through the player lifecycle. On real video start it checks the global switch,
 * front or mid ad bids, stream type, device, layout, frequency caps and replay state, then asks
 * the dao to request. Once the dao reports valid data, each position callback is counted until the
 * creative's focus time, and then the ad event listener receives the ad. showAdView builds the
 * PopAdView and updates the PopAdStorage counters that the frequency check reads. Clicks, show
 * start, close and errors from the view return through the contract methods for reporting and
 * teardown.
 */
package com.youku.xadsdk.playerad.pop;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.info.GlobalInfoManager;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.info.AdInfoManager;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.base.ut.AdActionReporter;
import com.youku.xadsdk.base.ut.BidReporter;
import com.youku.xadsdk.base.ut.ErrorReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.PopConfig;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.base.BasePresenter2;
import com.youku.xadsdk.playerad.interfaces.IAdPlayerCommonInterface;
import com.youku.xadsdk.playerad.model.AdEvent;

import java.util.HashMap;
import java.util.Map;

public class PopAdPresenter extends BasePresenter2 implements PopAdContract.Presenter {

    private static final String TAG = "PopAdPresenter";

    private PopAdContract.View view;
    private PopAdContract.Dao dao;
    private long requestTime;
    /**
     * Set by the dao through onDataReady; focus counting in onVideoPositionChange waits for it.
     */
    private boolean dataReady;
    /**
     * Number of position callbacks since data became ready, compared against the creative's focus
     * time.
     */
    private int playCounter;
    // 标记是否发送过广告请求
    private boolean requestSent;
    private boolean unusedFlag;
    private boolean viewShown;
    /**
     * Limits the onFail report in onRealVideoStart's refusal branch to once per instance.
     */
    private boolean noDataReported;
    /**
     * Once set, position changes are only forwarded to the view.
     */
    private boolean focusReached;

    private PopConfig popConfig;

    public PopAdPresenter(@NonNull PlayerAdContext playerAdContext, @NonNull ViewGroup container) {
        super(playerAdContext, container);
        requestTime = 0;
        dataReady = false;
        playCounter = 0;
        requestSent = false;
        unusedFlag = false;
        viewShown = false;
        noDataReported = false;
        focusReached = false;
        dao = new PopAdDao(playerAdContext);
    }

    @Override
    public void init(Object adItem) {
        if (!mEnable) {
            return;
        }
        // onRealVideoStart refuses to request until this is set, so a disabled presenter never
        // requests.
        mHasInit = true;
        dao.setup(this);
    }

    @Override
    public void closeAndClearData() {
        // Unregisters the bid that showAdView put into AdInfoManager before the dao closes.
        AdInfoManager.getInstance().removeBidInfo(dao.getBidInfo());
        dao.close();
    }

    @Override
    public void release() {
        super.release();
        if (view != null) {
            view.release();
            view = null;
        }
        dao.release();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onVideoChanged() {
        // Break type "4" is reported first, using the current bid and the mainShowing flag.
        reportBreakEvent("4");
        super.onVideoChanged();
    }

    @Override
    public void onVideoPositionChange(int currentPosition, int mAdvertDuration) {
        // The view gets every position update, even after focus is reached.
        if (view != null) {
            view.onVideoPositionChange(currentPosition, mAdvertDuration);
        }
        if (focusReached || !dataReady || dao == null || dao.getBidInfo() == null) {
            return;
        }
        // Each callback counts as one tick whatever the position; with the default focus time of
        // 3, onDataPrepared fires on the third call after data is ready, and a focus time of 0 or
        // less fires on the first.
        playCounter++;
        int focusTime = 3;
        if (dao.getBidInfo().getCreativeInfo() != null) {
            focusTime = dao.getBidInfo().getCreativeInfo().getFocusTime();
        }
        if (playCounter >= focusTime) {
            playerAdContext.getAdEventListener().onDataPrepared(2008, dao.getAdInfo());
            focusReached = true;
        }
    }

    @Override
    public void onAdEvent(AdEvent event) {}

    @Override
    public void onRealVideoStart() {
        super.onRealVideoStart();

        // Any later call, or one before init, only posts no-data to the player and returns.
        if (!mEnable || !mHasInit || requestSent) {
            if (playerAdContext != null && playerAdContext.getAdPlayer() != null) {
                LogUtils.d(TAG, "postEvent type= kubus://player/ad/notify_player_pop_ad_no_data");
                playerAdContext.getAdPlayer().postPlayerKubusEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
            }
            return;
        }

        if (DebugConfig.debugLog) LogUtils.d(TAG, "onRealVideoStart");
        if (canRequestAd()) {
            // 发送广告请求
            requestSent = true;

            // 记录为广告请求时间
            requestTime = System.currentTimeMillis();

            dao.sendRequest();
        } else {
            // A refused request posts no-data to the player every time, but reports onFail to the
            // listener only once.
            if (playerAdContext != null && playerAdContext.getAdPlayer() != null) {
                LogUtils.d(TAG, "postEvent type= kubus://player/ad/notify_player_pop_ad_no_data");
                playerAdContext.getAdPlayer().postPlayerKubusEvent("kubus://player/ad/notify_player_pop_ad_no_data", null);
            }
            if (!noDataReported) {
                if (playerAdContext != null) {
                    playerAdContext.getAdEventListener().onFail(2008, null);
                }
                noDataReported = true;
            }
        }
    }

    @Override
    public void onRealVideoEnd() {}

    /**
     * The switch and front/mid ad checks report an error code; the later checks refuse silently
     * apart from debug logs.
     */
    private boolean canRequestAd() {
        // 判断全局广告开关
        if (!AdConfigManager.getInstance().getOrangeConfig().getPopConfig().isEnabled()) {
            ErrorReporter.reportError(2008, playerAdContext.getPlayerVideoInfo(), "ad_disabled", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }

        // 判断贴片广告是否正在播放
        if (AdUtils2.hasBids(playerAdContext.getPlayerVideoInfo().getVideoAdInfo())) { // 检查是否有前贴或中插广告信息
            ErrorReporter.reportError(2008, playerAdContext.getPlayerVideoInfo(), "6400", playerAdContext.getAdPlayer().getCurrentPosition());
            return false;
        }

        // 直播类、竖版类不请求弹窗广告
        boolean canNotRequest = (playerAdContext.getPlayerVideoInfo().getStreamType() == 1) || playerAdContext.getPlayerVideoInfo().isVertical();

        // 平板不请求
        canNotRequest = canNotRequest || GlobalInfoManager.getInstance().isTablet();

        // 全屏也不去判断频次
        canNotRequest = canNotRequest || playerAdContext.getLayoutManager().isFullScreen();

        // 检查频次限制
        canNotRequest = canNotRequest || !checkFrequency2();

        if (canNotRequest) {
            if (DebugConfig.debugLog) LogUtils.d(TAG, "should not send pop ad request, current is live/vertical media.");
            return false;
        }

        if(playerAdContext!=null&&playerAdContext.getPlayerCommon()!=null){
            Object object = playerAdContext.getPlayerCommon().getProperty("isMulInstanceReplay");
            // Only a Boolean true blocks the request; a missing or non-Boolean property allows it.
            if(object instanceof Boolean){
                boolean isReplay = (Boolean)object;
                if(isReplay){
                    if (DebugConfig.debugLog){
                        LogUtils.d(TAG, "should not send pop ad request, current is isMulInstanceReplay.");
                    }
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(String pos) {
        BidInfo mBidInfo = dao.getBidInfo();
        //click check
        if (!AdClickProxy.isClickValid(2008, mBidInfo)){
            return;
        }
        new AdClickProxy().processAdClick(playerAdContext.getContext(), playerAdContext.buildAdClickInfo(mBidInfo.getLandingInfo(), mBidInfo));
        Map<String, String> properties = new HashMap<>();
        properties.put("source",pos);
        AdActionReporter.reportBidAction(String.valueOf(2008), "click", dao.getBidInfo(), properties);
        //click expose
        AdSdkManager.getInstance().getExposeManager().sendExpose(mBidInfo,"click",false,false);
    }

    @Override
    public void onMainShowStart() {
        if (DebugConfig.debugLog) LogUtils.d(TAG, "onShowStart");
        // Read by reportBreakEvent as its isShowing value.
        mainShowing = true;
        AdSdkManager.getInstance().getExposeManager().sendExpose(dao.getBidInfo(), "imp", false, false);
    }

    @Override
    public void onClose() {
        if (DebugConfig.debugLog) LogUtils.d(TAG, "onClose");
        mainShowing = false;
        // Data and the view are torn down before the listener is told the ad is ready to close.
        closeAndClearData();
        release();
        playerAdContext.getAdEventListener().onReadyToClose(2008, null);
    }

    @Override
    public void onLoadFailed(String failReason, String errorCode) {
        Map<String, String> properties = new HashMap<>();
        properties.put("pop_type", failReason);
        BidReporter.reportBidLoss(dao.getBidInfo(), 2008, errorCode, properties, null);
    }

    @Override
    public void showAdView() {
        // In full screen no view is created; the bid is reported as lost with code 120.
        if (playerAdContext.getLayoutManager().isFullScreen()) {
            BidReporter.reportBidLoss(dao.getBidInfo(), 2008, PopAdContract.AD_LOSS_FULL_SCREEN, null, null);
            return;
        }

        if (DebugConfig.debugLog) LogUtils.d(TAG, "showAdView");
        BidInfo bidInfo = dao.getBidInfo();
        if (bidInfo == null) {
            return;
        }
        view = new PopAdView(playerAdContext, container, dao.getAdInfo(), bidInfo, this);
        AdInfoManager.getInstance().putBidInfo(bidInfo);
        view.show();
        viewShown = true;

        // On short videos the counter restarts and popEnabled switches the next check to the
        // interval rule; the day count and first-show time are recorded for every show.
        if (!isLongVideo3()) {
            PopAdStorage.totalShowCount = 0;
            PopAdStorage.popEnabled = true;
        }
        PopAdStorage.incrementDayShowCount();
        PopAdStorage.recordFirstShow();
    }

    @Override
    public void onAdError(int what, int extra) {
        if (PopAdContract.KEY_ERROR_CREATE_FAIL == what) {
            String reasonCode;
            // An extra of 1 maps to the low-priority loss reason, and any other value to the user
            // loss reason.
            if (1 == extra) {
                reasonCode = PopAdContract.AD_LOSS_LOW_PRIORITY;
            } else {
                reasonCode = PopAdContract.AD_LOSS_BY_USER;
            }
            BidReporter.reportBidLoss(dao.getBidInfo(), 2008, reasonCode, null, null);
        } else if (PopAdContract.KEY_ERROR_CLOSE_BY_DETAIL == what && view != null && (view.isMainPopShown() || view.isSubPopShown())) {
            reportBreakEvent(extra+"");
            onClose();
        }
    }

    @Override
    public void onDataReady() {
        dataReady = true;
    }

    /**
     * @return false 不要关闭pop ad
     */
    @Override
    public boolean checkIfNeedCloseAd() {
        // Always false, so callers never close the pop through this check.
        return false;
    }

    private boolean checkFrequency2() {

        //预热模式 不走频次
        if (!TextUtils.isEmpty(GlobalInfoManager.getInstance().getPreviewAdAssetId()))
            return true;

        if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", "start");
        popConfig = AdConfigManager.getInstance().getOrangeConfig().getPopConfig();
        boolean success = false;

        boolean isLongVideo = isLongVideo3();
        if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", " isLongVideo: " + isLongVideo);

        if (popConfig != null) {
            logFrequency(popConfig);

            // 超过24小时，清空数据
            // 24小时 = 24 * 60 * 60 * 1000 = 86400000ms
            if (System.currentTimeMillis() - PopAdStorage.getFirstShowTime() > 86400000) {
                PopAdStorage.clear();
                if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", "超过24小时，清空数据");
            }

            // The daily cap applies to both long and short videos.
            if (PopAdStorage.getDayShowCount() >= popConfig.getPopShowFrequency()) {
                if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", "超过当前最大频次限制");
                success = false;
            } else if (!isLongVideo) {
                // Short videos: with popEnabled the counter must reach interval - 1, otherwise N -
                // 1; e.g. with N = 3, counts 0 and 1 fail and the third check (count 2) passes.
                success = PopAdStorage.popEnabled ? (PopAdStorage.totalShowCount >= popConfig.getPopShowInterval() - 1) : (PopAdStorage.totalShowCount >= popConfig.getPopShowN() - 1);

                // 记录当前播放次数
                PopAdStorage.totalShowCount++;
            } else {
                success = true;
            }
        } else {
            // Without a config, every check passes.
            if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", "当前popConfig获取为空，不受限制，每次均弹pop");
            success = true;
        }
        if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", " result: " + success);
        return success;
    }

    private void logFrequency(PopConfig popConfig) {
        if (DebugConfig.debugLog) LogUtils.d("checkFrequency()", " " + "当前进入pop页次数:" + PopAdStorage.totalShowCount + " 配置数据->PopShowN: " + popConfig.getPopShowN() + " PopShowInterval: " + popConfig.getPopShowInterval() + " 每天最大展示次数: " + popConfig.getPopShowFrequency() + " 当天已经展示的次数: " + PopAdStorage.getDayShowCount());
    }

    private boolean isLongVideo3() {
        // Defaults to long; only an isMiddleVideo property of true makes it short, and a missing
        // property (null unboxing) throws into the empty catch and keeps the default.
        boolean islongVideo = true;
        IAdPlayerCommonInterface playerCommon = playerAdContext.getPlayerCommon();
        try {
            if (playerCommon != null)
                islongVideo = !(boolean) playerCommon.getProperty("isMiddleVideo");
        } catch (Exception e) {
        }
        if (DebugConfig.debugLog) LogUtils.d("isLongVideo()", islongVideo + "");

        return islongVideo;
    }

    private boolean mainShowing;

    /**
     * Sends a "break" action with the given type and whether the main pop is showing (1 or 0).
     */
    private void reportBreakEvent(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("isShowing", mainShowing ? "1" : "0");
        AdActionReporter.reportBidAction(String.valueOf(2008), "break", dao.getBidInfo(), map);
    }
}
