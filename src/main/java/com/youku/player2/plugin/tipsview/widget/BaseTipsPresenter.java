/*
 * Decides which single tip the player shows and drives its container view through show, timed
 * dismissal and hide. A request passes screen-mode, display-rule and level checks, may be parked
 * as one pending config, and otherwise replaces the current tip: the old container animates out,
 * the subclass builds a new one, and it is attached to the plugin's holder and animated in.
 * currConfig and containerView describe the tip on screen and are cleared when onTipsViewHidden
 * reports that same config, which then releases any pending tip. The dismissal and pending timers
 * share one main-thread Handler, and player state such as ads or vic tips is read over the event
 * bus.
 */
package com.youku.player2.plugin.tipsview.widget;

import static com.youku.player2.plugin.tipsview.TipsPlugin.TAG;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.plugin.tipsview.TipsConfig;
import com.youku.player2.plugin.tipsview.TipsPluginContract;
import com.youku.player2.plugin.tipsview.state.TipsController;
import com.youku.player2.plugin.tipsview.state.TipsDisplayHelper;
import com.youku.player2.plugin.tipsview.state.TipsManager;
import com.youku.player2.util.EventBusHelper;

import java.util.Map;

/**
 * 提示框展示逻辑类
 */
public abstract class BaseTipsPresenter {
    /**
     * Config of the tip owned by containerView, or null when none is shown; set in createTipsView
     * and cleared by onTipsViewHidden or onDestroy.
     */
    protected TipsConfig currConfig;

    /**
     * Both runnables are posted here, so they run on the UI thread; clearAllDelayed empties it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected ITipsContainerView containerView;
    protected Context mContext;
    /**
     * Hides by the key of whatever tip is current when it fires; with no current tip the key is
     * null and hideTips ignores it.
     */
    private Runnable delayDismissRunnable = new Runnable() {
        @Override
        public void run() {
            hideTips(currConfig == null ? null : currConfig.getTipsKey());
        }
    };
    private Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            showPendingTips();
        }
    };
    /**
     * Time the current container was shown; checkPendingTips uses it to work out how long a
     * pending tip still waits.
     */
    private long showTimeMillis;
    /**
     * Single pending slot: a newer accepted request overwrites it rather than queuing.
     */
    private TipsConfig pendingConfig;
    private int pendingDelay;
    /**
     * When false, checkPendingTips parks nothing and every accepted request replaces the current
     * tip at once.
     */
    private boolean pendingEnabled;

    protected TipsPluginContract.TipsPluginView pluginView;
    protected PlayerContext mPlayerContext;

    /**
     * Passing null drops any waiting tip.
     */
    private void updatePendingConfig(TipsConfig tipsConfig) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "updatePendingConfig:" + tipsConfig);
        }
        pendingConfig = tipsConfig;
    }

    /**
     * 获取当前屏幕状态
     *
     * @return {@link com.youku.oneplayer.ModeManager} 的屏幕状态, 没有PlayerContext时返回0
     */
    public int getScreenState() {
        if (mPlayerContext != null) {
            return ModeManager.getCurrentScreenState(mPlayerContext);
        }
        return 0;
    }

    /**
     * 屏幕模式发生变化
     *
     * @param screenMode {@link com.youku.oneplayer.ModeManager} 的屏幕状态
     */
    public void onScreenModeChanged3(Integer screenMode) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "on screen mode change");
        }
        if (currConfig == null || containerView == null) {
            return;
        }
        // Reads the sticky control-bar event, so mPlayerContext must be set here; the tip's own
        // presenter gets the event first and returning true keeps it from the container.
        boolean isShow = isControlShowing();
        if (currConfig.getTipsPresenter() != null) {
            if (currConfig.getTipsPresenter().onScreenModeChanged(screenMode, isShow)) {
                if (LogUtils2.DEBUG) {
                    LogUtils2.d(TAG, "on screen mode change, handled by biz tips");
                }
                return;
            }
        }
        if (containerView != null) {
            containerView.onScreenModeChanged(screenMode, isShow);
        }
    }

    /**
     * 隐藏tips
     *
     * @param tipsKey [tips标识]
     */
    public void hideTips(String tipsKey) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "hide tips:" + tipsKey);
        }

        // Keys compare case-insensitively, and only a key matching the current tip hides it, so a
        // call or timer meant for an already replaced tip cannot hide the newer one. Hiding only
        // starts animHide; state is kept until onTipsViewHidden.
        if (!TextUtils.isEmpty(tipsKey) && currConfig != null &&
                tipsKey.equalsIgnoreCase(currConfig.getTipsKey())) {
            hideView(containerView);
        } else {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "ignore hideTips, tipsConfig!=mCurrTipsConfig. tipsKey:" + tipsKey + "   mCurrTipsConfig:" + currConfig);
            }
        }
    }

    /**
     * 隐藏当前的tips
     */
    public void hideCurrentTips() {
        // No key check: whatever container is current is animated out.
        hideView(containerView);
    }

    private boolean isConfigValid(TipsConfig tipsConfig) {
        // A config counts only if it and its presenter are both non-null.
        return tipsConfig == null || tipsConfig.getTipsPresenter() == null ? false : true;
    }

    /**
     * 显示等待的tips
     */
    private void showPendingTips() {
        if (pendingConfig != null) {
            // The slot and its timer are cleared before showing, and showTips gets false so the
            // tip is not parked again.
            final TipsConfig requestConfig = pendingConfig;
            updatePendingConfig(null);
            clearPendingRunnable();
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "check show pending tips:" + requestConfig);
            }
            showTips(requestConfig, false);
        }
    }

    private boolean checkPendingTips(final TipsConfig tipsConfig) {
        if (!pendingEnabled) {
            return false;
        }

        // Nothing is parked when no tip is on screen; the request is then shown directly by
        // showTips.
        if (currConfig == null || !isConfigValid(tipsConfig)) {
            return false;
        }
        int currTipsLevel = currConfig == null ? Integer.MIN_VALUE : currConfig.getTipsLevel();
        int lastPriority = pendingConfig != null ? pendingConfig.getTipsLevel() : Integer.MIN_VALUE;
        int thisPriority = tipsConfig.getTipsLevel();
        // The request must be at least as high as both the current and the pending level; an equal
        // level replaces the pending tip.
        if (thisPriority < currTipsLevel || thisPriority < lastPriority) {
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.e(TAG, "checkPendingTips is ignore when low level");
            }
            return false;
        }

        updatePendingConfig(tipsConfig);
        // Example with pendingDelay 3000: shown 1200 ms ago gives delay 1800; shown 5000 ms ago
        // gives 0, so it runs on the next loop; a clock set backwards makes elapsed 0 and delay
        // 3000.
        long time = Math.max(0, System.currentTimeMillis() - showTimeMillis);
        long delayTime = Math.max(0, pendingDelay - time);
        delayTime = Math.min(delayTime, pendingDelay);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "checkPendingTips delayTime:" + delayTime + "   tipsConfig:" + tipsConfig + "    mCurrTipsConfig:" + currConfig);
        }
        // Only one pending timer may run; it restarts with the new config.
        clearPendingRunnable();
        mMainHandler.postDelayed(pendingRunnable, delayTime);
        return true;
    }

    /**
     * 显示一个提示框
     *
     * @param requestConfig       [显示的配置]
     * @param needCheckPendingNum [是否需要检查提示框等待显示个数]
     */
    public void showTips(final TipsConfig requestConfig, boolean needCheckPendingNum) {
        TipsDisplayHelper.updateRemoteConfig(requestConfig);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "show tips:" + requestConfig);
        }
        // In multi-screen mode only the "key_vip" tip may continue.
        if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
            if (!"key_vip".equals(requestConfig.getTipsKey())) {
                return;
            }
        }

        if (ModeManager.isPlayerOnFlipMode(mPlayerContext)) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "ignore show tips, isPlayerOnFlipMode return!");
            }
            return;
        }

        if (!TipsDisplayHelper.canShow(requestConfig)) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "ignore show tips, condition invalid!");
            }
            return;
        }

        if (!isConfigValid(requestConfig)) {
            LogUtils2.e(TAG, "tips config is invalid!!");
            return;
        }

        int requestTipsLevel = requestConfig.getTipsLevel();
        int currTipsLevel = currConfig == null ? Integer.MIN_VALUE : currConfig.getTipsLevel();
        int curVicLevel = getVicTipsLevel();
        String curKey = currConfig == null ? null : currConfig.getTipsKey();
        // Accepted only if the level is at least the current level, at least the vic tip level and
        // not MIN_VALUE. Example: current 5, no vic tip (0): a 5 replaces it, a 4 calls
        // ignoredByHighLevel(5, key). Because getVicTipsLevel returns 0 when no vic tip shows, a
        // negative level is then always rejected.
        if (!(requestTipsLevel >= currTipsLevel && requestTipsLevel >= curVicLevel && requestTipsLevel != Integer.MIN_VALUE)) {
            requestConfig.getTipsPresenter().ignoredByHighLevel(currTipsLevel, curKey);
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.d(TAG, "ignoredByHighLevel,  requestConfig:" + requestConfig + "   currConfig:" + currConfig);
            }
            return;
        }

        // Only biz requests through requestShowTips can be parked; releases of a pending tip pass
        // false.
        if (pendingEnabled && needCheckPendingNum && checkPendingTips(requestConfig)) {
            return;
        }

        innerShowTips(requestConfig);
    }

    /**
     * 由biz申请调用
     *
     * @param requestConfig [显示的配置]
     */
    public void requestShowTips(final TipsConfig requestConfig) {
        showTips(requestConfig, true);
    }

    private void innerShowTips(final TipsConfig requestConfig) {
        if (requestConfig == null) {
            return;
        }
        // In multi-screen mode a new tip shows only over nothing or over the "key_vip" tip.
        if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
            if (currConfig == null || "key_vip".equals(currConfig.getTipsKey())) {
            } else {
                return;
            }
        }

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG, "tips can show, requestConfig:" + requestConfig + "   currConfig:" + currConfig);
        }
        PlayerLog2.loge(TAG, "innerShowTips: " + requestConfig);
        // The old tip is animated out before the id check, so a request rejected below still hides
        // the current tip.
        hideView(containerView);
        if (!com.youku.player2.plugin.tipsview.state.TipsController.getInstance(mPlayerContext).canShowByKey(requestConfig.getTipsId())) {
            LogReportServiceLocator.getDefaultService().quickLog("onePlayer", TipsManager.TAG, "左下角tips被拒绝显示 " + " tipsConfig" + requestConfig.toString(), LogReportService.LOG_LEVEL.INFO, null);
            return;
        }

        // Overwrites currConfig and containerView; the old container's later hidden callback
        // carries its own config, which fails the identity check in onTipsViewHidden and leaves
        // the new tip in place.
        createTipsView(requestConfig);

        if (containerView != null) {
            showTimeMillis = System.currentTimeMillis();
            pluginView.show();
            attachView(pluginView.getHolderView(), containerView.getView());
            // Attached first, then set GONE right before animShow.
            containerView.getView().setVisibility(View.GONE);
            containerView.animShow();
            TipsDisplayHelper.recordShown(requestConfig);
            // The previous tip's dismissal is dropped; a display time of zero or less leaves the
            // new tip up until hidden some other way.
            clearDelayDismissRunnable();
            if (requestConfig != null && requestConfig.getDisplayTime() > 0) {
                updateDelayDismiss(requestConfig.getDisplayTime());
            }
        }
    }

    /**
     * A negative time only cancels the timer, 0 hides on the next loop, and larger values are
     * clamped to TipsConfig.MAX_DISPLAY_TIME.
     */
    protected void updateDelayDismiss(long displayTime) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "updateDelayDismiss, displayTime:" + displayTime);
        }
        clearDelayDismissRunnable();
        if (displayTime < 0) {
            return;
        }
        if (displayTime > TipsConfig.MAX_DISPLAY_TIME) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "set display time to:" + TipsConfig.MAX_DISPLAY_TIME);
            }
            displayTime = TipsConfig.MAX_DISPLAY_TIME;
        }
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "post  delay dismiss, displayTime:" + displayTime);
        }
        mMainHandler.postDelayed(delayDismissRunnable, displayTime);
    }

    public void clearDelayDismissRunnable() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "clearDelayDisMissRunnable");
        }
        mMainHandler.removeCallbacks(delayDismissRunnable);
    }

    public void clearPendingRunnable() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "clearPendingRunnable");
        }
        mMainHandler.removeCallbacks(pendingRunnable);
    }

    public void clearAllDelayed() {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "clearDelayDisMissRunnable");
        }
        // Removes both runnables and any other message posted on this handler.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void hideView(ITipsContainerView view) {
        if (view != null) {
            view.animHide();
        }
    }

    public void onTipsViewHidden(TipsConfig tipsConfig) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "on tips view  hided:" + tipsConfig);
        }

        // The subclass hears of every hidden tip with a key, even one no longer current.
        if (tipsConfig != null && !TextUtils.isEmpty(tipsConfig.getTipsKey())) {
            onTipsHidden(tipsConfig.getTipsKey());
        }

        // Identity, not key, decides whether the hidden tip is the current one.
        if (tipsConfig != null && tipsConfig == currConfig) {
            currConfig = null;
            containerView = null;
        }

        // Any pending tip is shown now, without waiting out its remaining delay.
        showPendingTips();
    }

    public void onDestroy() {
        clearAllDelayed();
        updatePendingConfig(null);
        currConfig = null;
        containerView = null;
    }

    public boolean isTipsVisible() {
        // A created container whose view is GONE or INVISIBLE counts as not visible.
        return containerView != null && containerView.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前显示的tips的标识
     *
     * @return [tips标识]
     */
    public String getCurrentTipsKey() {
        return currConfig == null ? null : currConfig.getTipsKey();
    }

    public int getCurrentTipsLevel() {
        // Returns 0 with no tip, while showTips treats no tip as MIN_VALUE.
        return currConfig != null ? currConfig.getTipsLevel() : 0;
    }

    public String getCurrentTipsId() {
        // Returns "" with no tip, whereas getCurrentTipsKey returns null.
        return currConfig == null ? "" : currConfig.getTipsId();
    }

    /**
     * 控制条显示状态发生变化
     *
     * @param isShow 控制条是否显示
     */
    public void onControlShowChange3(boolean isShow) {
        // Control-bar changes are ignored in multi-screen mode; otherwise the tip's presenter
        // handles them first and the container gets them only when it declines.
        if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
            return;
        }
        boolean handled = false;
        if (currConfig != null && currConfig.getTipsPresenter() != null) {
            handled = currConfig.getTipsPresenter().onControlShowChange(ModeManager.getCurrentScreenState(mPlayerContext),
                    isShow);
        }
        if (handled) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "onControlShowChange handled by biz tips");
            }
        }
        if (containerView != null && !handled) {
            containerView.onControlShowChange(ModeManager.getCurrentScreenState(mPlayerContext),
                    isShow);
        }
    }

    /**
     * tips展示并已依附到container上
     *
     * @param tipsKey [tips标识]
     */
    public abstract void onTipsShown(String tipsKey);

    public abstract void onTipsHidden(String tipsKey);

    /**
     * 创建 tips
     *
     * @param requestConfig [显示的配置]
     */
    private void createTipsView(TipsConfig requestConfig) {
        if (LogUtils2.DEBUG) {
            LogUtils2.d(TAG, "create tips view:" + requestConfig);
        }
        // If the subclass returns no container, currConfig is reset to null so no config is left
        // without a view.
        currConfig = requestConfig;
        if (requestConfig != null) {
            containerView = createContainerView(mContext, requestConfig);
        }
        if (containerView == null) {
            if (LogUtils2.DEBUG) {
                LogUtils2.d(TAG, "create view by config failed:" + requestConfig);
            }
            currConfig = null;
        }
    }

    protected abstract ITipsContainerView createContainerView(Context context, TipsConfig config);

    /**
     * 是否正在播放广告
     */
    public boolean isAdShowing() {
        boolean isAdShowingFlag = false;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return false;
        }
        Event event = new Event("kubus://advertisement/request/is_ad_showing");
        // Synchronous bus request: only a 200 response's body is read, any exception yields false,
        // and the event is always released.
        try {
            Response res = mPlayerContext.getEventBus().request(event);
            if (res.code == 200) {
                isAdShowingFlag = (Boolean) res.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(event);
        }
        return isAdShowingFlag;
    }

    /**
     * 获取正在显示的vic tips的等级，未显示时返回0
     */
    public int getVicTipsLevel() {

        // A missing map, a false "isShowing" or a failing cast all yield 0.
        Map map = EventBusHelper.requestMapByName(mPlayerContext, "kubus://player/request/request_is_vic_tips_showing");

        try {
            boolean isShowing = false;
            if (map != null) {
                isShowing = (boolean) map.get("isShowing");
            }
            if (isShowing) {
                return (int) map.get("tipsLevel");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取直播播控的高度
     */
    public int getLivePlayControlHeight() {
        int livePlayControlHeight = 0;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return 0;
        }
        Event event = new Event("kubus://kuflix/request/get_live_play_control_height");
        try {
            Response res = mPlayerContext.getEventBus().request(event);
            if (res.code == 200) {
                // Only a 200 response is read; otherwise the height is 0.
                livePlayControlHeight = (int) res.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(event);
        }
        return livePlayControlHeight;
    }


    /**
     * 屏幕截图按钮是否可见
     */
    public boolean isScreenshotShowing() {
        boolean isScreenshotShowingFlag = false;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return false;
        }
        Event event = new Event("kubus://player/request/is_screenshot_showing");
        try {
            Response res = mPlayerContext.getEventBus().request(event);
            if (res.code == 200) {
                isScreenshotShowingFlag = (Boolean) res.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(event);
        }
        return isScreenshotShowingFlag;
    }

    /**
     * 控制条是否显示
     */
    public boolean isControlShowing() {
        // Unlike the request helpers, this has no null guard; it needs a player context with an
        // event bus.
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        return event != null && (boolean) event.data;
    }

    public void onFoldScreenFoldedStatusChanged() {
    }

    /**
     * The subclass places the container's view into the plugin's holder layout.
     */
    protected abstract void attachView(final FrameLayout holder, View view);

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }
}
