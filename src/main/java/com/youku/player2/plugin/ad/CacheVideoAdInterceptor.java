/*
 * Chain interceptor that, for cached local playback, may hold the video-info chain until a
 * pre-roll ad request answers or times out. intercept lets non-local playback, users who pass the
 * entitlement check, and lock-play mode proceed at once; otherwise it keeps the chain and calls
 * requestPreAd. requestPreAd posts a timeout on the cache work thread's handler and asks the
 * presenter, or PlayerAdManager directly, for the ad; the offlineTimedOut and adResponded flags
 * decide whether the timeout or the response calls chain.proceed. onDestroy cancels the pending
 * timeout and stops onAdFailed from proceeding.
 */
package com.youku.player2.plugin.ad;

import android.os.Handler;

import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.draralor.utils.LogUtils2;
import com.taobao.orange.OrangeConfig;
import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.PlayerConstants;
import com.youku.player.util.AdModelUtil;
import com.youku.player2.PlayerImpl;
import com.youku.player2.cache.CacheWorkThread;
import com.youku.player2.http.api.ApiRuntimeHolder;
import com.youku.player2.http.api.IHttpCallback;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.vip.info.VipUserService;
import com.youku.xadsdk.playerad.PlayerAdManager;
import com.youku.xadsdk.playerad.interfaces.IAdDataCallback;

import java.util.List;

public class CacheVideoAdInterceptor implements Interceptor<SdkVideoInfo> {

    private final PlayerImpl player;
    private AdPlugin presenter;
    private Chain<SdkVideoInfo> chain;
    private boolean destroyed;

    /**
     * Set by the timeout runnable when no response came in time; a later response then ignores its
     * result so the chain is not proceeded twice.
     */
    private boolean offlineTimedOut = false;
    /**
     * Set by either callback; the timeout only calls onAdFailed while this is still false.
     */
    private boolean adResponded = false;
    /**
     * Overwritten on every request from the remote threshold, so 300 is only the starting value.
     */
    private int offlineTimeoutMs = 300;  //ms
    private Handler mHandler;
    /**
     * Start of the current ad request for recordAdRequestTime; stays -1 until requestPreAd runs.
     */
    private long adRequestStartTime = -1;

    public CacheVideoAdInterceptor(PlayerImpl player) {
        // The timeout runnable posted on this handler runs on the cache work looper.
        mHandler = new Handler(CacheWorkThread.getWorkLooper());
        this.player = player;
    }

    private PlayerContext mPlayerContext;

    public void setPresenter(AdPlugin presenter) {
        this.presenter = presenter;
        // Kept so isLockPlaying can read the event bus; cleared again in onDestroy.
        mPlayerContext = presenter.getPlayerContext();
    }

    @Override
    public void intercept(Chain<SdkVideoInfo> chain) {
        final SdkVideoInfo videoInfo = chain.getParam();

        if (videoInfo == null || !"local".equals(videoInfo.getPlayType())) {    //不是播放本地包
            chain.proceed();
            return;
        }

        // The entitlement lookup is timed, and its duration in milliseconds is stored on the play
        // info as limitTime.
        long start = System.currentTimeMillis();
        boolean hasDownloadRights = VipUserService.getInstance()
                .isPower(100000, "10002");
        long end = System.currentTimeMillis();
        player.getPlayVideoInfo().putString("limitTime", String.valueOf(end - start));

        if (hasDownloadRights) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor",
                        "VipInfoSDK " + "判断本地包含免广告权益，播放缓存不请求前贴广告。");
            }
            chain.proceed();
        } else {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor",
                        "VipInfoSDK " + "判断本地包含无免广告权益，播放缓存请求前贴广告。");
            }
            // Stored because the callbacks and the timeout proceed the chain later; each local
            // request overwrites it.
            this.chain = chain;
            // When the lock-play sticky event is true, no ad is requested and playback proceeds at
            // once.
            if (!isLockPlaying()) {
                requestPreAd(videoInfo);
            } else {
                chain.proceed();
            }
        }
    }

    private void requestPreAd(SdkVideoInfo videoInfo) {
        adRequestStartTime = System.currentTimeMillis();
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("CacheVideoAdInterceptor", "get videoUrlInfo success --> request preAd !!!");
        }

        // The threshold is read in seconds with default 0.3 and turned into milliseconds: 0.3
        // gives 300, 1.5 gives 1500; a non-numeric value makes parseFloat throw
        // NumberFormatException.
        float threshold = Float.parseFloat(OrangeConfig.getInstance().getConfig(
              "youku_player_config",
              "offline_ad_timeout_threshold",
              "0.3"));

        offlineTimeoutMs = (int) (threshold * 1000);
        // Both flags are reset for each request so the state of an earlier request cannot suppress
        // this one.
        offlineTimedOut = false;
        adResponded = false;

        // Fall back to playing without the ad if no response arrives in time
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "offline timeout: check");
                // If a callback already arrived it has handled the chain, so the timeout does
                // nothing.
                if (!adResponded) {
                    offlineTimedOut = true;
                    LogUtils2.d(PlayerConstants.TAG_PLAYER, "offline timeout:true " + offlineTimeoutMs);
                    onAdFailed();
                }
            }
        }, offlineTimeoutMs);

        // Without a presenter, PlayerAdManager is called directly and its results are routed to
        // onlineAdCallback, dropping the failure code and message.
        if (presenter != null) {
            presenter.requestAd(videoInfo, onlineAdCallback);
        } else {
            PlayerAdManager.getPreAd(AdModelUtil.buildPlayerAdModel(player.getContext(), videoInfo), new IAdDataCallback() {
                @Override
                public void onSuccess(AdInfo adInfo) {
                    onlineAdCallback.onSuccess(adInfo);
                }

                @Override
                public void onFailed(int i, String s) {
                    onlineAdCallback.onFailed(null);
                }
            });
        }
    }

    /**
     * Both methods mark the response as arrived and act only if the timeout has not fired; with a
     * 300 ms threshold, a reply at 400 ms is logged and ignored.
     */
    private IHttpCallback<AdInfo> onlineAdCallback = new IHttpCallback<AdInfo>() {
        @Override
        public void onSuccess(AdInfo advInfo) {
            adResponded = true;
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor", "offline timeout " + offlineTimeoutMs + ":" + offlineTimedOut + ", return success");
            }

            if (!offlineTimedOut){
                handleAdInfo(advInfo);
            }
        }

        @Override
        public void onFailed(ApiRuntimeHolder httpError) {
            adResponded = true;
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor", "offline timeout " + offlineTimeoutMs + ":" + offlineTimedOut + ", return failed");
            }
            if (!offlineTimedOut) {
                onAdFailed();
            }
        }
    };

    private void handleAdInfo(AdInfo advInfo) {
        if (advInfo != null) {
            // Only an AdInfo with a non-empty bid list of type 7 is attached under the advInfo
            // tag; null info or no bids proceed without it.
            List<BidInfo> bidInfoList = advInfo.getBidInfoListByType(7);
            if (bidInfoList != null && !bidInfoList.isEmpty()) {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("CacheVideoAdInterceptor", "OnlineAdvRequest 获取播放广告信息 成功");
                }
                chain.getParam().putTag("advInfo", advInfo);
                recordAdRequestTime();
                // This check comes after tagging and timing, so a destroyed player still records
                // adReqTime but does not proceed.
                if (destroyed) {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.d("CacheVideoAdInterceptor", "GetVideoAdvService success, but activity is finish, so we return directly.");
                    }
                    return;
                }
                chain.proceed();
            } else {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.d("CacheVideoAdInterceptor", "bidInfoList is null or empty");
                }
                chain.proceed();
            }
        } else {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor", "OnlineAdvRequest 获取播放广告信息失败，advinfo为空");
            }
            chain.proceed();
        }
    }

    /**
     * Shared by the timeout and the failure callback; once destroyed it neither records time nor
     * proceeds.
     */
    private void onAdFailed() {
        if (destroyed) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d("CacheVideoAdInterceptor", "GetVideoAdvService failed, but activity is finish, so we return directly.");
            }
            return;
        }
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("CacheVideoAdInterceptor", "获取播放广告信息 GetVideoAdvService失败");
        }
        recordAdRequestTime();
        chain.proceed();
    }

    void onDestroy() {
        destroyed = true;
        // Removing all callbacks cancels a pending timeout so it cannot call onAdFailed after
        // teardown.
        mHandler.removeCallbacksAndMessages(null);
        presenter = null;
        mPlayerContext = null;
    }

    private boolean isLockPlaying(){
        if (mPlayerContext == null) {
            return false;
        }
        // Lock play counts as on only when this sticky event exists and its data is true; a null
        // context or a missing event gives false.
        Event event = mPlayerContext.getEventBus().getStickyEvent(
                "kubus://audio/request/response_lock_play_change");

        if (event == null
                || !(Boolean) event.data) {
            return false;
        }

        return true;
    }

    private void recordAdRequestTime(){
        // Milliseconds since requestPreAd started, stored as a string under adReqTime.
        long adReqTime = System.currentTimeMillis() - adRequestStartTime;
        player.getPlayVideoInfo().putString("adReqTime", String.valueOf(adReqTime));
    }

}
