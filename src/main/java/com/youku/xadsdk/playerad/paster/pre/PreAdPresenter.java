/*
 * Drives the pre-roll paster ad on top of BasePasterAdPresenter. init hands the AdInfo to a
 * PreAdDao. The player's onAdStart, onCountDownProgress and onAdEnd callbacks then report exposure
 * effect points, and for bids that AdUtils2.isTemplate126 accepts they run a focus flow with a
 * side H5 page. That flow preloads a HalfScreenWebViewFragment and sends AdEvent messages of types
 * 1001 to 1005 to scale the player layer and to show, retitle or close the H5 area. Boolean flags
 * shared by every callback track this progress and keep the break, finish and failure analytics to
 * at most one send each; closeAndClearData resets them for the next ad.
 */
package com.youku.xadsdk.playerad.paster.pre;

import android.net.Uri;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.expose.EffectiveTouchPoint;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.CreativeItem;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.oneadsdk.playerad.LevelPriorityManager;
import com.youku.onepage.util.LogUtil2;
import com.youku.service.network.NetworkUtils2;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.app.AppEnvironment;
import com.youku.xadsdk.base.info.AdGlobals;
import com.youku.xadsdk.base.ut.PasterUtReporter;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.base.util2.DeviceUtils;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.playerad.PlayerAdContext;
import com.youku.xadsdk.playerad.model.AdEvent;
import com.youku.xadsdk.playerad.paster.BasePasterAdPresenter;
import com.youku.xadsdk.playerad.paster.PasterAdData;
import com.youku.xadsdk.ui.ToastManager;
import com.youku.xadsdk.ui.webview.HalfScreenWebViewFragment;
import com.youku.xadsdk.ui.webview.IHalfScreenWebViewCallback;
import com.youku.ykadanalytics.util.AdOrange;
import com.dalroria.android.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreAdPresenter extends BasePasterAdPresenter implements PreAdContract.Presenter {
    private static final String TAG = "PreAdPresenter";

    /**
     * Hosts for which the side H5 page is refused. It is static, so all presenter instances share
     * it, and it is filled lazily on the first isInHostBlacklist check from remote config, falling
     * back to a built-in one-entry list.
     */
    private static List<String> hostBlacklist;

    /**
     * 前贴片数据获取帮助类
     */
    private PreAdDao adDataHelper;
    /**
     * 曝光监听帮助类
     */
    private EffectiveTouchPoint exposeHelper;
    /**
     * 半屏H5是否已展示过
     */
    private boolean isHalfWebViewShown;
    /**
     * 是否需要显示缓存提示
     */
    private boolean isCacheTipNeeded = true;

    /**
     * 收缩动画是否结束,用来触发半屏的动画是否执行完毕
     */
    private boolean isCollapseFinished;
    /**
     * 是否焦点成功
     */
    private boolean isFocusSuccess;
    /**
     * 是否发送了关闭
     */
    private boolean isCloseEventSent;
    /**
     * 是否发送了结束
     */
    private boolean isFinishEventSent;
    /**
     * Guards the play_effect point so it is reported at most once per ad; onAdStart clears it
     * again.
     */
    private boolean isPlayEffectSent = false;
    /**
     * Play second after which play_effect is reported, taken from EffectiveTouchPoint for the
     * current bid; -1 or any value not above zero disables that report.
     */
    private int mTargetPosition = -1;
    /**
     * 是否进入了多屏
     */
    private boolean isMultiScreenEntered;
    /**
     * 半屏H5启动加载的时间
     */
    private long webViewLoadStartTime;
    /**
     * 半屏H5webview是否加载完成
     */
    private boolean isWebViewLoaded;
    /**
     * 是否发生过屏幕模式切换
     */
    private boolean isScreenModeChanged;
    /**
     * 记录上次跳过广告的时间
     */
    private long lastSkipAdTime;


    /**
     * Passes type code 7 to the base presenter; the same code tags every AdEvent, monitor record
     * and priority call below. The dao and the exposure helper are created once and reused for
     * every ad this presenter shows.
     */
    public PreAdPresenter(@NonNull PlayerAdContext parent, @NonNull ViewGroup container) {
        super(parent, container, 7);
        adDataHelper = new PreAdDao(playerAdContext);
        exposeHelper = new EffectiveTouchPoint();
    }


    @Override
    public void init(Object data) {
        // Does nothing while disabled. Otherwise it binds the dao to this presenter before giving
        // it the AdInfo, and only then marks init done so the later callbacks stop ignoring calls.
        if (!mEnable) {
            return;
        }
        adDataHelper.attachPresenter(this);
        adDataHelper.setData((AdInfo) data);
        mHasInit = true;
    }

    @Override
    public void onAdStart(int index) {
        if (!mEnable || !mHasInit) {
            return;
        }
        super.onAdStart(index);
        // The bid is looked up by index in the bid list and stays null when the list is missing or
        // the index is out of range; that null is passed on as is to the calls below.
        BidInfo info = null;
        if (AdUtils2.hasBids(getAdInfo())) {
            List<BidInfo> bidInfoList = getAdInfo().getBidInfoList();
            if (bidInfoList.size() > index) {
                info = bidInfoList.get(index);
            }
        }
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onAdStart: 前贴片开始播放 index = " + index + ", bidInfo = " + info);
        }
        // Restarts tracking for this bid, reports play_start and re-arms play_effect. For example,
        // an effective time of 5 makes onCountDownProgress report play_effect at the first tick
        // with playSecond 6.
        if (exposeHelper != null) {
            exposeHelper.startTracking(info);
            exposeHelper.reportEffectPoint("play_start", info, false);
            isPlayEffectSent = false;
            mTargetPosition = exposeHelper.getEffectiveTime(info);
        }

        AdMonitorTracker.forObject(info).debug("op_showStart", "index = " + index);

        // Focus ads load the side page in full screen. In portrait, depending on
        // AppEnvironment.isHwMagicWindow, either the player layer gets event 1001 with mode 1 and
        // 0 ms, the collapse flag is cleared and the page is loaded, or the focus flow is broken
        // with code 13 and nothing is loaded.
        if (AdUtils2.isTemplate126(info)) {
            AdMonitorTracker.forObject(info).debug("op_showStart", "index = " + index + ", 聚焦贴片");
            if (!isFullScreen()) {
                if (!AppEnvironment.isHwMagicWindow(playerAdContext.getContext())) {
                    AdMonitorTracker.forObject(info)
                            .debug("op_showStart", "index = " + index + ", 非全屏，华为平行世界，加载半屏");
                    isCollapseFinished = false;
                    notifyHalfPlayerScale(1, 0);
                    loadHalfWebView(info);

                } else {
                    AdMonitorTracker.forObject(info)
                            .debug("op_showStart", "index = " + index + ", 非全屏，开始聚焦");
                    reportBreakWithCode("13");
                }
            } else {
                loadHalfWebView(info);
                AdMonitorTracker.forObject(info).debug("op_showStart", "index = " + index + ", 全屏， 加载半屏");
            }
        }

        if (info != null) {
            AdGlobals.currentAdType = info.getIndex();
        }

        // 缓存视频在非WiFi下提示一次
        if (AdUtils2.isCached(playerAdContext.getPlayerVideoInfo()) && isCacheTipNeeded
                && !NetworkUtils2.isWifi()
        ) {
            // Cleared after the first toast, so cached playback off Wi-Fi shows the tip once per
            // ad cycle; closeAndClearData sets it back to true.
            isCacheTipNeeded = false;
            ToastManager.showToast(playerAdContext.getContext(), playerAdContext.getContext().getResources().getString(
                    R.string.xadsdk_cache_tips), Toast.LENGTH_LONG
            );
        }
        // Marks the ad as showing with the priority manager; onAdEnd releases the same code 7.
        LevelPriorityManager.getInstance().showAd(7);
    }

    @Override
    public void onAdEnd(int index) {
        if (!mEnable || !mHasInit) {
            return;
        }

        // Reports play_end for the current bid. The order below matters: the side page is closed
        // only if the user never touched it. Focus ads then get the layer restored and the
        // full-screen H5 area closed, all before the base class ends the ad and the priority slot
        // is freed.
        BidInfo bidInfo = getBidInfo();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onAdEnd: 前贴片结束播放 index = " + index + ", bidInfo = " + bidInfo);
        }
        if (exposeHelper != null) {
            exposeHelper.reportEffectPoint("play_end", bidInfo, false);
        }
        AdMonitorTracker.forObject(getBidInfo()).setAdTypeCode(7)
                .warn("op_showSuccess", "index = " + index);
        if (halfScreenWebViewFragment != null && !halfScreenWebViewFragment.isTouched()) {
            //如果半屏webview没有用户交互，前贴片结束就关闭
            closeHalfWebView();
            AdMonitorTracker.forObject(getBidInfo()).setAdTypeCode(7)
                    .warn("op_showSuccess", "index = " + index + "关闭半屏");
        }
        //前贴片结束就收起半屏
        if (AdUtils2.isTemplate126(getBidInfo())) {
            notifyHalfPlayerScale(0, 0);
            notifyFullPlayerCloseH5();
            AdMonitorTracker.forObject(getBidInfo()).setAdTypeCode(7)
                    .warn("op_showSuccess", "index = " + index + "聚焦贴片关闭半屏");
        }
        super.onAdEnd(index);
        LevelPriorityManager.getInstance().hideAd(7);
    }

    @Override
    protected void onCountDownProgress(int countDown, int playSecond) {
        // Runs on each countdown tick. Any exception is caught and recorded as a monitor error, so
        // the tick never throws to its caller.
        try {
            BidInfo bidInfo = getBidInfo();
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "onAdCount: 前贴片播放中 countDown = " + countDown + ", playSecond = "
                        + playSecond + ", bidInfo = " + bidInfo
                );
            }
            // Reports play_effect once the play second passes the effective time. With a target of
            // 5 it fires on playSecond 6, and the flag stops later ticks from repeating it.
            if (mTargetPosition > 0 && playSecond > mTargetPosition) {
                if (!isPlayEffectSent && exposeHelper != null) {
                    exposeHelper.reportEffectPoint("play_effect", bidInfo, false);
                    isPlayEffectSent = true;
                }
            }

            if (AdUtils2.isTemplate126(getBidInfo())) {

                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onAdCount: countDown = " + countDown + "---playSecond = " + playSecond);
                }

                // Within the last six seconds the side page may no longer be shown; for a 15
                // second creative that applies from playSecond 10 onward.
                if (playSecond > getBidInfo().getCreativeInfo().getDuration() - 6) {
                    isShowHalfWebTimeOver = true;
                }

                if (playerAdContext != null && playerAdContext.getAdPlayer() != null
                        && getBidInfo() != null && getBidInfo().getCreativeInfo() != null) {
                    if (isFullScreen()) {
                        // In full screen, reaching the focus time requests the layer scale once;
                        // notifyFullPlayerScale still applies its own checks before sending
                        // anything.
                        if (!isShowAdTimeReached && playSecond >= getBidInfo().getCreativeInfo().getFocusTime()) {
                            isShowAdTimeReached = true;
                            notifyFullPlayerScale();
                        }
                        // For a 15 second creative the closing window covers playSecond 8 to 14,
                        // and the shown count is 15 - playSecond - 2. That gives 5 at second 8
                        // down to 0 at second 13, which is the tick on which the H5 area is
                        // closed.
                        if (playSecond >= getBidInfo().getCreativeInfo().getDuration() - 6 - 1
                                && playSecond < getBidInfo().getCreativeInfo().getDuration()) {
                            //退出区计时
                            notifyFullPlayerClosingText(getBidInfo().getCreativeInfo().getDuration() - playSecond - 2);
                            if (playSecond == getBidInfo().getCreativeInfo().getDuration() - 2) {
                                notifyFullPlayerCloseH5();
                            }
                        }
                    } else if (!isCollapseFinished) {
                        // In portrait before collapse, with no earlier screen-mode change, the
                        // layer is restored over 600 ms once the focus time is reached. After a
                        // switch from landscape, focus is treated as done and the side page is
                        // shown directly if it is loaded, allowed and not in multi-screen.
                        if (!isScreenModeChanged) {
                            if (playSecond >= getBidInfo().getCreativeInfo().getFocusTime()) {
                                notifyHalfPlayerScale(0, 600);
                            }
                        } else {
                            if (DebugConfig.debugLog) {
                                LogUtils.d(TAG, "onAdCount: 横屏切竖屏 mIsFocusSuccess = " + isFocusSuccess);
                            }
                            isFocusSuccess = true;
                            if (!isMultiScreenEntered && canShowHalfWebView() && canShowWebViewInLandscape()) {
                                showHalfWebView();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AdMonitorTracker.forObject(getBidInfo()).setAdTypeCode(7).error("op_showSuccess", "前贴onAdCount发生异常：" + e);
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "onAdCount: Exception = " + e.toString());
            }
        }
    }


    @Override
    public void onScreenModeChange() {
        if (!mEnable || !mHasInit) {
            return;
        }

        // Any mode change sets this flag, so later portrait ticks take the direct-show path
        // instead of the timed restore.
        isScreenModeChanged = true;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onScreenModeChange: mPlayerAdContext.getPlayerImpl().isFullscreen() = "
                    + playerAdContext.getAdPlayer().isFullscreen()
                    + "---AdUIUtils.isLandscape() = " + DspUtils.isLandscape()
            );
        }
        // On entering full screen with a focus ad, the portrait side area is closed unless the
        // page is already shown, and break 13 is reported while not collapsed. If landscape cannot
        // host the page the ad is skipped; otherwise the full-screen scale is requested when the
        // page had been shown. Non-focus ads just count as collapsed.
        if (isFullScreen()) {
            if (AdUtils2.isTemplate126(getBidInfo())) {
                if (halfScreenWebViewFragment == null || !halfScreenWebViewFragment.isShown()) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("state", 0);
                    AdEvent event = new AdEvent(1002, params);
                    playerAdContext.getAdEventListener().onAdEvent(7, event);
                }

                notifyAdBreak(getBidInfo(), "break", "13", 0);

                if (!canShowWebViewInLandscape()) {
                    //横屏不能展示webview时跳过当前广告
                    if (playerAdContext != null && playerAdContext.getAdPlayer() != null
                            && (System.currentTimeMillis() - lastSkipAdTime) > 500
                    ) {
                        // Skips are spaced more than 500 ms apart, so a mode change arriving
                        // within 500 ms of the last skip does not skip again.
                        playerAdContext.getAdPlayer().skipCurrentAd();
                        lastSkipAdTime = System.currentTimeMillis();
                    }
                } else {
                    if (isHalfWebViewShown) {
                        isShowAdTimeReached = true;
                        notifyFullPlayerScale();
                    }
                }
            } else {
                isCollapseFinished = true;
            }
        }
        super.onScreenModeChange();
    }

    /**
     * Landscape H5 needs a device that is not ultra low end and an app without responsive layout
     * support. This same check gates full-screen scaling and the portrait re-show after a mode
     * change.
     */
    private boolean canShowWebViewInLandscape() {
        return !DeviceUtils.isUltraLowEndDevice() && !AppEnvironment.isSupportResponsiveLayout();
    }


    @Override
    public void onVideoChanged() {
        // A video switch during a focus ad is recorded as break code 2. An existing side page is
        // then closed, and in full screen the H5 area as well, before the base class handles the
        // change.
        if (AdUtils2.isTemplate126(getBidInfo())) {
            reportBreakWithCode("2");
        }
        if (halfScreenWebViewFragment != null) {
            closeHalfWebView();
            if (playerAdContext.getAdPlayer().isFullscreen()) {
                notifyFullPlayerCloseH5();
            }
        }
        super.onVideoChanged();
    }


    @Override
    public void onActivityPause() {
        // Only reports break 0 and restores the layer, and only while not collapsed; the side page
        // stays as it is.
        if (AdUtils2.isTemplate126(getBidInfo())) {
            notifyAdBreak(getBidInfo(), "break", "0", 0);
        }
    }

    @Override
    public void onAdError(int index, int subError) {
        // Break code 4 is recorded before the base error handling; the monitor then logs error
        // 50001 together with the player's sub-error.
        if (AdUtils2.isTemplate126(getBidInfo())) reportBreakWithCode("4");
        super.onAdError(index, subError);
        AdMonitorTracker.forObject(getBidInfo()).setAdTypeCode(7)
                .setErrorCode(50001).setSubError(subError)
                .error("op_showFailed", "index = " + index);
    }

    @Override
    public void destroy() {
        // Break code 1 is reported and the full-screen H5 area closed before the base teardown
        // runs.
        if (AdUtils2.isTemplate126(getBidInfo())) {
            //退出场景1
            reportBreakWithCode("1");
            notifyFullPlayerCloseH5();
        }
        super.destroy();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        // Type 1 marks both collapse and focus as done and shows the side page in portrait if it
        // may be shown, then reports the finish stage. reportEventOnce shares one flag with the
        // break reports, so finish is dropped if a break was sent first.
        if (event.getType() == 1) {
            isCollapseFinished = true;
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "onAdEvent 收到收缩动画结束消息");
            }
            isFocusSuccess = true;

            if (canShowHalfWebView() && !isFullScreen()) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onAdEvent showHalfWebView");
                }
                showHalfWebView();
            }
            reportEventOnce(getBidInfo(), "finish", "");
        } else if (event.getType() == 2) {
            // Type 2 ends the focus flow with break 13 and closes the full-screen H5 area; other
            // ads ignore it.
            if (AdUtils2.isTemplate126(getBidInfo())) {
                //退出场景13
                reportBreakWithCode("13");
                notifyFullPlayerCloseH5();
            }
        }
    }

    @Override
    public void closeAndClearData() {
        // Base clearing runs first. If the layer was never collapsed, the player is restored at
        // once. Then every per-ad flag returns to its start value, while lastSkipAdTime and
        // webViewLoadStartTime keep their values.
        super.closeAndClearData();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "closeAndClearData 关闭广告并且清除数据");
        }
        if (!isCollapseFinished) {
            //还未收缩时通知播放器恢复
            notifyHalfPlayerScale(0, 0);
        }
        isCacheTipNeeded = true;
        isCollapseFinished = false;
        isFocusSuccess = false;
        isHalfWebViewShown = false;
        isWebViewLoaded = false;
        isShowHalfWebTimeOver = false;
        isCloseEventSent = false;
        isFinishEventSent = false;
        isMultiScreenEntered = false;
        isShowAdTimeReached = false;
        isScreenModeChanged = false;
    }

    //进入多屏时跳过广告并重置状态
    public void onMultiScreenStart() {
        // Order: report break 11 and close the H5 area, send UT event 11, skip every remaining ad,
        // then reset the state and hide the ad view.
        if (AdUtils2.isTemplate126(getBidInfo())) {
            //退出场景11
            reportBreakWithCode("11");
            notifyFullPlayerCloseH5();

        }
        sendUtEvent("11", null);
        playerAdContext.getAdPlayer().skipAllAd();
        closeAndClearData();
        getPasterAdView().setAdVisible(false);
    }

    public void onMultiScreenEntered() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onMultiScreenEntered 全屏聚焦贴片已经展开了h5");
        }
        // Marking collapse done turns later notifyAdBreak calls into no-ops. The multi-screen flag
        // also blocks full-screen scaling and the portrait re-show on mode change.
        isCollapseFinished = true;
        isMultiScreenEntered = true;
    }

    public void onMultiScreenWillEnter() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onMultiScreenWillEnter 即将进入多屏模式回调");
        }
        // The side page is refreshed only when it exists and the player is in full screen.
        if (halfScreenWebViewFragment != null && isFullScreen()) {
            halfScreenWebViewFragment.refresh();
        }
    }

    public void onExitedMultiScreenWithClick(boolean isClicked) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onExitedMultiScreenWithClick isClicked = " + isClicked);
        }
        // Only focus ads report here. A click always sends the ext_close exposure and then break
        // 16, otherwise break 17 is sent; both breaks go through the once-only report, so an
        // earlier break or finish suppresses them.
        if (AdUtils2.isTemplate126(getBidInfo())) {
            if (isClicked) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onExitedMultiScreenWithClick 手动关闭，发送关闭监测");
                }
                //退出场景16，发送ext_close监测
                AdSdkManager.getInstance().getExposeManager().sendExposeEvent(getBidInfo(), "ext_close", true, false);
                reportEventOnce(getBidInfo(), "break", "16");
            } else {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onExitedMultiScreenWithClick 自动关闭，发送关闭埋点");
                }
                //退出场景17
                reportEventOnce(getBidInfo(), "break", "17");
            }
        }
    }

    /**
     * 图层缩进缩出动画
     */
    private void notifyHalfPlayerScale(int animType, int animDuration) {
        // Sends event 1001 with video_mode and anim_duration. Callers pass mode 1 with 0 ms at ad
        // start, and mode 0 with 600 ms at focus time or with 0 ms when ending or breaking.
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyHalfPlayerScale: animType = " + animType);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("video_mode", animType);
        params.put("anim_duration", animDuration);

        AdEvent event = new AdEvent(1001, params);
        playerAdContext.getAdEventListener().onAdEvent(7, event);
    }

    /**
     * 图层缩放动画
     */
    private void notifyFullPlayerScale() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyFullPlayerScale 开始全屏播放器动画缩放，展示webview");
        }
        // Event 1003 hands over the fragment as rightView with rightWidth 195, a fixed background
        // image, a grey colour and the default close text. It is sent only if landscape display is
        // allowed, the last six seconds have not begun and multi-screen is not active.
        if (canShowFullWebView() && !isShowHalfWebTimeOver && !isMultiScreenEntered) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "notifyFullPlayerScale 真正开始全屏播放器动画缩放，展示webview");
            }
            Map<String, Object> params = new HashMap<>();
            params.put("rightWidth", 195);
            params.put("rightView", halfScreenWebViewFragment);
            params.put(
                    "backgroundImg", "https://gw.alicdn.com/imgextra/i4/O1CN01xQqGdJ1QcDIn6MFst_!!6000000001996-2-tps-1334-750.png"
            );
            params.put("backgroundColor", 0xFF666666);
            params.put("defaultCloseText", "关闭页面");
            AdEvent event = new AdEvent(1003, params);
            playerAdContext.getAdEventListener().onAdEvent(7, event);

        }
    }

    /**
     * 更新全屏层
     */
    private void notifyFullPlayerClosingText(int timeRemaining) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyFullPlayerClosingText 还剩几秒关闭webview " + timeRemaining);
        }
        if (canShowFullWebView()) {
            if (DebugConfig.debugLog) {
                LogUtils.d(TAG, "notifyFullPlayerClosingText 真正还剩几秒关闭webview " + timeRemaining);
            }
            // The title is the remaining seconds followed by fixed text, with only the first
            // character coloured red; for example, 3 gives a red 3 followed by the text.
            SpannableString spannableString = new SpannableString(timeRemaining + "即将关闭页面");
            spannableString.setSpan(
                    new ForegroundColorSpan(0xffff0000), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            Map<String, Object> params = new HashMap<>();
            params.put("title", spannableString);
            AdEvent event = new AdEvent(1005, params);
            playerAdContext.getAdEventListener().onAdEvent(7, event);
        }
    }

    /**
     * 关闭H5容器
     */
    private void notifyFullPlayerCloseH5() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "notifyFullPlayerCloseH5 关闭H5 webview");
        }
        // Sent with no params and no state check, so each caller decides when the full-screen H5
        // area closes.
        AdEvent event = new AdEvent(1004, null);
        playerAdContext.getAdEventListener().onAdEvent(7, event);
    }

    /**
     * Reads a JSON string array from remote config. An empty value or a parse failure keeps the
     * given default, while a value such as ["a.com","b.com"] replaces it with two hosts.
     */
    private static List<String> loadHostBlacklist(List<String> def) {
        List<String> result = def;
        String list = AdOrange.getInstance().getConfig("preAdHalfWebViewBlacklist");
        if (!TextUtils.isEmpty(list)) {
            try {
                result = JSON.parseArray(list, String.class);
            } catch (Exception e) {
                if (LogUtil2.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Matches the URL host exactly or as a subdomain of an entry, so the entry example.com blocks
     * m.example.com but not badexample.com. Empty URLs, missing hosts and any exception all count
     * as not blocked.
     */
    private static boolean isInHostBlacklist(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = null;
        try {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                host = uri.getHost();
            }
            if (null == host || TextUtils.isEmpty(host)) {
                return false;
            }
            if (null == hostBlacklist) {
                List<String> def = Arrays.asList("3.cn");
                hostBlacklist = loadHostBlacklist(def);
            }
            if (null != hostBlacklist) {
                for (String item : hostBlacklist) {
                    if (host.equals(item) || host.endsWith("." + item)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pages are allowed unless the remote switch disableBlackHalfWebView equals "1", in which case
     * blacklisted hosts are refused; an empty URL is never allowed.
     */
    private boolean isHalfWebViewAllowed(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String config = AdOrange.getInstance().getConfig("disableBlackHalfWebView");
        if (!"1".equals(config)) {
            return true;
        }
        if (isInHostBlacklist(url)) {
            return false;
        }
        return true;
    }

    /**
     * H5容器预加载
     */
    private void loadHalfWebView(@NonNull BidInfo bidInfo) {
        // Creates a new fragment for the bid's side H5 creative, starts loading it and stamps the
        // load start used for timing reports. Without a usable, allowed URL it closes any side
        // area and reports break 12 instead. Exceptions are swallowed, leaving whatever state had
        // been reached.
        try {
            CreativeItem sideCreativeInfo = bidInfo.getCreativeInfo().getSideH5CreativeInfo();

            if (sideCreativeInfo != null && !TextUtils.isEmpty(sideCreativeInfo.getUrl())
                    && isHalfWebViewAllowed(sideCreativeInfo.getUrl())
            ) {
                halfScreenWebViewFragment = new HalfScreenWebViewFragment();
                halfScreenWebViewFragment.init(bidInfo, halfScreenWebViewCallback);
                halfScreenWebViewFragment.loadUrl(playerAdContext.getContext(), sideCreativeInfo.getUrl());
                webViewLoadStartTime = SystemClock.elapsedRealtime();
            } else {
                //退出场景12
                closeHalfWebViewAndReport(getBidInfo(), "break", "12");
            }
        } catch (Exception e) {
        }
    }

    private boolean canShowHalfWebView() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "canShowHalfWebView mHalfScreenWebViewFragment= " + halfScreenWebViewFragment + "mIsFocusSuccess" + isFocusSuccess + "mIsShowHalfWebTimeOver" + isShowHalfWebTimeOver);
        }

        // Portrait display needs a loaded fragment, confirmed focus, time left before the last six
        // seconds and no earlier show during this ad.
        return halfScreenWebViewFragment != null
                && halfScreenWebViewFragment.isLoadFinished()
                && isFocusSuccess
                && !isShowHalfWebTimeOver && !isHalfWebViewShown;
    }

    private boolean canShowFullWebView() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "canShowFullWebView 横屏状态下展示webview的判断条件，mHalfScreenWebViewFragment =" + halfScreenWebViewFragment + "mIsReachedShowAdTime= " + isShowAdTimeReached + "---mIsWebViewLoaded=" + isWebViewLoaded);
        }
        // Landscape display needs a loaded fragment, the focus time reached, the load callback
        // received and a device able to host the page.
        return halfScreenWebViewFragment != null
                && halfScreenWebViewFragment.isLoadFinished()
                && isShowAdTimeReached
                && isWebViewLoaded
                && canShowWebViewInLandscape();
    }

    /**
     * 显示H5容器
     */
    private void showHalfWebView() {
        // If another half-screen panel is already open, the side page is dropped with break 14
        // instead of shown. In both cases the shown flag is set, so there is no second attempt
        // during this ad.
        boolean isHalfScreenShowing = playerAdContext.getAdPlayer().isHalfScreenShowing();
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "showHalfWebView: isHalfScreenShowing = " + isHalfScreenShowing);
        }
        if (isHalfScreenShowing) {
            closeHalfWebViewAndReport(getBidInfo(), "break", "14");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("state", 1);
            params.put("view", halfScreenWebViewFragment);

            AdEvent event = new AdEvent(1002, params);
            playerAdContext.getAdEventListener().onAdEvent(7, event);
        }
        isHalfWebViewShown = true;
    }

    /**
     * 关闭H5容器
     */
    private void closeHalfWebView() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "closeHalfWebView:");
        }
        // Destroys and forgets the fragment so later canShow checks fail. Event 1002 with state 0
        // is still sent even when no fragment existed.
        if (halfScreenWebViewFragment != null) {
            halfScreenWebViewFragment.destroy();
            halfScreenWebViewFragment = null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("state", 0);

        AdEvent event = new AdEvent(1002, params);
        playerAdContext.getAdEventListener().onAdEvent(7, event);
    }

    //<editor-fold desc="半屏H5">
    private HalfScreenWebViewFragment halfScreenWebViewFragment;
    /**
     * 到聚焦时间
     */
    private boolean isShowAdTimeReached;
    /**
     * 播放时间已接近结束，不再展示半屏H5
     */
    private boolean isShowHalfWebTimeOver;
    /**
     * onPageFinished reports the load time and marks the page loaded, then either shows it in
     * portrait or tries the full-screen scale. onError reports a failure stage with the error
     * code, and onClose tears down both the side page and the H5 area.
     */
    private IHalfScreenWebViewCallback halfScreenWebViewCallback = new IHalfScreenWebViewCallback() {
        @Override
        public void onPageFinished(String resultInfo) {
            PasterUtReporter.reportFocusWebView(
                    getBidInfo(), playerAdContext.getPlayerVideoInfo(),
                    7, "finish", "", SystemClock.elapsedRealtime() - webViewLoadStartTime
            );
            if (!isWebViewLoaded) {
                isWebViewLoaded = true;
            }
            if (!isFullScreen()) {
                //只在非全屏时进行show逻辑
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onPageFinished 展示showHalfWebView");
                }
                if (canShowHalfWebView()) {
                    showHalfWebView();
                }
            } else {
                notifyFullPlayerScale();
            }
        }

        @Override
        public void onError(int errorCode) {
            closeHalfWebViewAndReport(getBidInfo(), "error", String.valueOf(errorCode));
        }

        @Override
        public void onClose() {
            closeHalfWebView();
            notifyFullPlayerCloseH5();
        }
    };

    @Override
    protected PasterAdData getAdData() {
        // The base presenter reads its ad data through the dao set up in init.
        return adDataHelper;
    }

    /**
     * 记录退出点
     */
    private void reportBreakWithCode(String code) {
        // Combines the side-page failure report with the player restore and its report. Each half
        // has its own guard, so either may do nothing.
        closeHalfWebViewAndReport(getBidInfo(), "break", code);
        notifyAdBreak(getBidInfo(), "break", code, 0);
    }

    /**
     * 未收缩时恢复播放器并记录退出点
     *
     * @param keepTime 持续时间
     */
    private void notifyAdBreak(BidInfo bidInfo, String stage, String code, int keepTime) {
        // keepTime is used as the restore animation duration; once collapsed, neither the restore
        // nor the report is sent.
        if (!isCollapseFinished) {//没收缩时才需要下发
            notifyHalfPlayerScale(0, keepTime);
            reportEventOnce(bidInfo, stage, code);
        }
    }

    private void closeHalfWebViewAndReport(BidInfo bidInfo, String stage, String code) {
        // Acts only when there is no fragment or it is not shown, so a visible page survives break
        // paths. The report carries the ms since load start, for example 1200 if loading began 1.2
        // s earlier.
        if (halfScreenWebViewFragment == null || !halfScreenWebViewFragment.isShown()) {
            closeHalfWebView();
            reportBreakWithDuration(bidInfo, stage, code, SystemClock.elapsedRealtime() - webViewLoadStartTime);
        }
    }

    /**
     * 只发送一次聚焦贴片埋点
     *
     * @param bidInfo 广告内容
     * @param stage   退出阶段
     * @param code    退出时编号
     */
    private void reportEventOnce(BidInfo bidInfo, String stage, String code) {
        // One flag covers every stage, so the first of finish or any break code is the only one
        // reported until closeAndClearData resets it.
        if (!isCloseEventSent) {
            isCloseEventSent = true;
            PasterUtReporter.reportFocusPlayer(bidInfo, playerAdContext.getPlayerVideoInfo(), 7, stage, code);
        }
    }

    /**
     * 发送webview失败埋点
     */
    private void reportBreakWithDuration(BidInfo bidInfo, String stage, String code, long time) {
        // This flag is separate from the one in reportEventOnce, so one ad can send both a failure
        // report and a player break report.
        if (!isHalfWebViewShown && !isFinishEventSent) {//半屏没有被展示过，才算失败，记录退出点
            isFinishEventSent = true;
            PasterUtReporter.reportFocusWebView(bidInfo, playerAdContext.getPlayerVideoInfo(), 7, stage, code, time);
        }
    }
    //</editor-fold>
}
