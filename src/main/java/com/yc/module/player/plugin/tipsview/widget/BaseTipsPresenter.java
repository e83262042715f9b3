/*
 * Decides which single tip occupies one holder, keeps at most one waiting tip, and hides tips on a
 * timer. A request enters through showTips. It is dropped in multi-screen mode (except the key_vip
 * tip), in flip mode, when the tracker refuses it, or when its level is below the current or vic
 * tip. Otherwise it either waits in the pending slot or goes to innerShowTips. innerShowTips hides
 * the old view, builds the new one through the subclass and starts its animation. When a view is
 * reported hidden, onTipsViewHidden clears the current pair and shows any waiting tip. Both timers
 * post to one main-looper Handler owned by this instance.
 */
package com.yc.module.player.plugin.tipsview.widget;

import static com.yc.module.player.plugin.tipsview.TipsPlugin.TAG;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.yc.module.player.plugin.tipsview.TipsConfig;
import com.yc.module.player.plugin.tipsview.TipsHolderView;
import com.yc.module.player.plugin.tipsview.control.TipsController;
import com.yc.module.player.plugin.tipsview.control.TipsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.util.EventBusHelper;
import com.youku.player2.util.PlayerOrangeConfig;

import java.util.Map;

public abstract class BaseTipsPresenter {

    /**
     * 当前控制的容器视图
     */
    protected final TipsHolderView tipsViewHolder;
    /**
     * Bound to the main looper, so the hide and pending runnables run on the UI thread; no other
     * object posts to it, which lets clearAllCallbacks wipe it with a null token.
     */
    private final Handler mMainHandler;

    /**
     * 默认显示时间
     */
    private final int defaultDisplayTime = 6000;
    /**
     * Bounds for the remotely configured pending delay: a value outside 2000..10000 ms keeps the
     * 6000 default. maxDisplayTime also caps every auto-hide delay.
     */
    private final int minDisplayTime = 2000;
    private final int maxDisplayTime = 10000;
    /**
     * Used only as the waiting window in checkPendingTips; auto-hide uses each config's own
     * display time instead.
     */
    private int displayTime = defaultDisplayTime;

    protected final Context mContext;
    private final TipsPosition position;
    protected final PlayerContext mPlayerContext;

    /**
     * Starts at construction time, so a tip requested right after creation is timed as if one had
     * just been shown; reset on every successful show.
     */
    private long lastShowTime = System.currentTimeMillis();
    /**
     * Read once from remote config; when false, no request ever waits in the pending slot.
     */
    private final boolean pendingEnabled;
    /**
     * Set together with currTipsConfig in createTipsView and cleared with it in onTipsViewHidden
     * and onDestroy; null means nothing is attached.
     */
    protected ITipsContainerView tipsContainerView;

    /**
     * 当前显示的view的配置
     */
    protected TipsConfig currTipsConfig;

    /**
     * 等待显示的view的配置
     */
    private TipsConfig pendingTipsConfig;

    /**
     * pendingEnabled and displayTime are fixed here from remote config, so later config changes
     * only affect presenters built afterwards.
     */
    public BaseTipsPresenter(PlayerContext playerContext, TipsHolderView tipsHolderView, TipsPosition position, Context context) {
        this.tipsViewHolder = tipsHolderView;
        this.mContext = context;
        this.position = position;
        this.mPlayerContext = playerContext;
        mMainHandler = new Handler(Looper.getMainLooper());
        pendingEnabled = PlayerOrangeConfig.isLeftBottomTipsPendingEnabled();
        initDisplayTime();
    }

    private void updatePendingConfig(TipsConfig pendingConfig) {
        if (AppInfoProvider2.isDebuggable())
            PlayerLog.d(TAG, "updatePendingConfig:" + pendingConfig);
        this.pendingTipsConfig = pendingConfig;
    }

    /**
     * Example: "3000" becomes 3000 ms; "abc" fails to parse, leaves showTime at 0 and, being below
     * 2000, keeps 6000; "15000" is above the maximum and is ignored too.
     */
    private void initDisplayTime() {
        String ms = PlayerOrangeConfig.getLeftBottomTipsPendingMs();
        if (TextUtils.isEmpty(ms))
            return;
        int showTime = 0;
        try {
            showTime = Integer.parseInt(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showTime < minDisplayTime || showTime > maxDisplayTime)
            return;
        displayTime = showTime;
    }

    /**
     * Hides whatever container is current when it fires, not one captured at posting;
     * innerShowTips clears it before scheduling so an older timer does not cut a new tip short.
     */
    private Runnable delayHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (PlayerLog.DEBUG) PlayerLog.d(TAG, "hide view run runnable");
            PlayerLog2.loge(TAG, "mDelayHideRunnable");
            hideView(tipsContainerView);
        }
    };

    /**
     * 当前屏幕状态
     *
     * @return .... STATE_FULLSCREEN .. STATE_SMALLSCREEN  ..
     */
    public int getScreenState() {
        // Falls back to 0 when there is no player context.
        return mPlayerContext != null ? ModeManager.getCurrentScreenState(mPlayerContext) : 0;
    }

    /**
     * 获取全屏状态,更换
     *
     * @param newScreenMode 全屏状态
     */
    public void onScreenModeChanged2(Integer newScreenMode) {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "on screen mode change");
        // With no tip shown there is nothing to reposition.
        if (currTipsConfig == null || tipsContainerView == null) {
            return;
        }
        boolean isControlShow = isControlShowing();
        if (currTipsConfig != null && currTipsConfig.getPresenter() != null) {
            // The business presenter gets the first chance; a true return means it handled the
            // change and the container is left untouched.
            boolean showing = currTipsConfig.getPresenter().onScreenModeChanged(newScreenMode, isControlShow);
            if (showing) {
                //如果外面处理了，就不需要内部再次处理了
                if (PlayerLog.DEBUG)
                    PlayerLog.d(TAG, "on screen mode change, handled by biz tips");
                return;
            }
        }
        if (tipsContainerView != null) {
            tipsContainerView.onScreenModeChanged(newScreenMode, isControlShow);
        }
    }

    protected abstract ITipsContainerView createView(Context context, TipsConfig config);

    protected abstract void attachHolderView(FrameLayout holder, View view);

    public abstract void onTipsShown(String tipsKey);

    public abstract void onTipsHidden(String tipsKey);

    public void hideTips(String key) {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "hide tips:" + key);
        // Only the current tip can be hidden by key; matching ignores case, and an empty key or
        // another tip's key is just logged.
        if (!TextUtils.isEmpty(key) && this.currTipsConfig != null && key.equalsIgnoreCase(this.currTipsConfig.getTipsKey())) {
            hideView(tipsContainerView);
        } else {
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "ignore hideTips, tipsConfig!=mCurrTipsConfig. tipsKey:" + key + "   mCurrTipsConfig:" + this.currTipsConfig);
        }
    }

    public void hideCurrentTips() {
        hideView(tipsContainerView);
    }

    /*----------------------------------- show model ------------------------------------*/

    private boolean isConfigValid(TipsConfig config) {
        if (config == null || config.getPresenter() == null) {
            return false;
        }
        return true;
    }

    /**
     * 检查是否有等待的tips，有的话显示等待的tips
     */
    private void showPendingTips() {
        // Clearing the slot and its timer first stops pendingRunnable from showing the same tip a
        // second time. Passing false keeps it from being queued again, but it still meets every
        // other check in showTips.
        TipsConfig config = pendingTipsConfig;
        if (config != null) {
            updatePendingConfig(null);
            clearPendingRunnable();
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "check show pending tips:" + config);
            showTips(config, false);
        }
    }

    /**
     * 检查是否需要等待显示，返回true时，表示等待显示
     *
     * @param requestConfig 待显示的 tips 配置
     */
    private boolean checkPendingTips(TipsConfig requestConfig) {
        if (!pendingEnabled) {
            //挂起开关
            return false;
        }
        // Waiting applies only while a tip is on screen; with none, or with an unusable request,
        // false sends the request on to be shown at once.
        if ((currTipsConfig != null) && isConfigValid(requestConfig)) {
            //ignore
        } else {
            return false;
        }

        int currLevel = currTipsConfig == null ? Integer.MIN_VALUE : currTipsConfig.getLevel();
        int pendingLevel = pendingTipsConfig != null ? pendingTipsConfig.getLevel() : Integer.MIN_VALUE;
        int requestLevel = requestConfig.getLevel();
        // A request below the waiting tip also returns false, which makes showTips display it
        // immediately. Equal levels pass, so a newer request of the same level replaces the one
        // already waiting.
        if (requestLevel < currLevel || requestLevel < pendingLevel) {
            //invalid
            if (AppInfoProvider2.isDebuggable())
                PlayerLog.e(TAG, "checkPendingTips is ignore when low level");
            return false;
        }

        /**
         * 等待显示
         */
        updatePendingConfig(requestConfig);
        // Example with displayTime 6000: a show 2000 ms ago gives a 4000 ms wait; 8000 ms ago
        // gives -2000, clamped to 0; a clock set back makes diff 0 and the wait 6000.
        long now = System.currentTimeMillis();
        long diff = Math.max(0, now - lastShowTime);
        long delayTime = displayTime - diff;
        delayTime = Math.max(0, delayTime);
        delayTime = Math.min(delayTime, displayTime);
        if (AppInfoProvider2.isDebuggable())
            PlayerLog.d(TAG, "checkPendingTips delayTime:" + delayTime + "   tipsConfig:" + requestConfig + "    mCurrTipsConfig:" + currTipsConfig);
        // Only one pending timer exists; each accepted request restarts it with its own delay.
        clearPendingRunnable();
        mMainHandler.postDelayed(pendingRunnable, delayTime);
        return true;
    }

    private Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            TipsConfig config = pendingTipsConfig;
            updatePendingConfig(null);
            // The level is checked again because the current tip may have changed during the wait.
            // A waiting tip now below the current one is dropped, not requeued.
            int currLevel = currTipsConfig == null ? Integer.MIN_VALUE : currTipsConfig.getLevel();
            PlayerLog2.loge(TAG, "mPendingRunnable:" + config + "     mCurrTipsConfig:" + currTipsConfig);
            if (config != null && config.getLevel() >= currLevel) {
                showTips(config, false);
            }
        }
    };

    public void showTips(TipsConfig tipsConfig, boolean enablePending) {
        TipsTracker.updateRemoteConfig(tipsConfig);
        if (AppInfoProvider2.isDebuggable())
            PlayerLog.d(TAG, "show tips:" + tipsConfig);
        //多屏互动不显示
        if (ModeManager.isInMultiScreenMode(mPlayerContext) && !"key_vip".equals(tipsConfig.getTipsKey()))
            return;
        if (ModeManager.isPlayerOnFlipMode(mPlayerContext)) {//翻页模式不显示
            if (PlayerLog.DEBUG) PlayerLog.d(TAG, "ignore show tips, isPlayerOnFlipMode return!");
            return;
        }
        if (!TipsTracker.canShow(tipsConfig)) {//条件判断
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "ignore show tips, condition invalid!");
            return;
        }
        boolean invalid = !isConfigValid(tipsConfig);
        if (invalid) {
            PlayerLog.e(TAG, "tips config is invalid!!");
            return;
        }

        // A missing current tip counts as Integer.MIN_VALUE, a hidden vic tip as 0. So with
        // nothing shown, a level -1 request still fails against 0. Ties pass: a level-5 request
        // replaces a shown level-5 tip.
        int currLevel = currTipsConfig == null ? Integer.MIN_VALUE : currTipsConfig.getLevel();
        int vicLevel = getVicTipsLevel();
        int level = tipsConfig.getLevel();
        String mCurId = null;
        if (currTipsConfig != null) {
            mCurId = currTipsConfig.getTipsKey();
        }
        if (level < currLevel || level < vicLevel || level == Integer.MIN_VALUE) {//显示的优先级高才显示
            // The rejected request's presenter is told the winning level and the current key,
            // which is null when only the vic tip blocked it.
            tipsConfig.getPresenter().ignoredByHighLevel(currLevel, mCurId);
            if (AppInfoProvider2.isDebuggable())
                PlayerLog.d(TAG, "ignoredByHighLevel,  requestConfig:" + tipsConfig + "   currConfig:" + currTipsConfig);
            return;
        }
        // Both the instance switch and the caller's flag must allow waiting; requestShowTips
        // passes true, while re-shows from the pending path pass false.
        if (pendingEnabled && enablePending) {
            //开启了挂起开关
            if (checkPendingTips(tipsConfig))
                return; //延迟显示
        }


        innerShowTips(tipsConfig);
    }

    /**
     * Public entry that lets a request wait behind the shown tip.
     */
    public void requestShowTips(TipsConfig tipsConfig) {
        showTips(tipsConfig, true);
    }


    /**
     * 显示tips
     *
     * @param config tips配置对象
     */
    private void innerShowTips(TipsConfig config) {
        if (config == null)
            return;
        //多屏互动不显示
        if (ModeManager.isInMultiScreenMode(mPlayerContext) && currTipsConfig != null && !"key_vip".equals(currTipsConfig.getTipsKey()))
            return;
        if (AppInfoProvider2.isDebuggable())
            PlayerLog.d(TAG, "tips can show, requestConfig:" + config + "   currConfig:" + currTipsConfig);

        PlayerLog2.loge(TAG, "innerShowTips: " + config);

        // The old view starts hiding before the type check, so a refused type still removes the
        // current tip.
        hideView(tipsContainerView);
        boolean canShowType = TipsController.forPlayer(mPlayerContext).canShowType(config.getTipsId());
        if (!canShowType) {
            return;
        }
        // currTipsConfig is replaced before the old view's hidden callback can arrive;
        // onTipsViewHidden compares by identity, so that late callback leaves the new tip's state
        // alone.
        createTipsView(config);
        if (tipsContainerView != null) {
            // Recorded only once a view exists, so a failed creation does not shorten later
            // pending waits.
            lastShowTime = System.currentTimeMillis();
            tipsViewHolder.show();
            attachHolderView(tipsViewHolder.getHolderView(), tipsContainerView.getView());
            // The view is attached GONE and handed to animShow; isTipsShowing checks for VISIBLE,
            // so it reports false while the view stays GONE.
            tipsContainerView.getView().setVisibility(View.GONE);
            tipsContainerView.animShow();
            TipsTracker.recordShown(config);
            clearDelayDismissRunnable();
            // A config display time of 0 or less posts no auto-hide timer.
            if (config != null && config.getDisplayTime() > 0) {
                updateDelayDismiss(config.getDisplayTime());
            }
        }
    }


    /**
     * Any earlier hide timer is cleared first, even when a negative time then posts nothing.
     * Values above maxDisplayTime are clamped; 0 hides immediately.
     */
    protected void updateDelayDismiss(long displayTime) {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "updateDelayDismiss, displayTime:" + displayTime);
        clearDelayDismissRunnable();
        if (displayTime < 0) {
            //ignore
            return;
        } else if (displayTime > maxDisplayTime) {
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "set display time to:" + maxDisplayTime);
            // Only the parameter is overwritten, not the field: 25000 becomes 10000.
            displayTime = maxDisplayTime;
        }
        /**
         * 延迟自动隐藏
         */
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "post  delay dismiss, displayTime:" + displayTime);
        //设置自动消失的时间
        mMainHandler.postDelayed(delayHideRunnable, displayTime);
    }

    /**
     * 清除自动隐藏的任务
     */
    public void clearDelayDismissRunnable() {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "clearDelayDisMissRunnable");
        mMainHandler.removeCallbacks(delayHideRunnable);
    }

    public void clearPendingRunnable() {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "clearPendingRunnable");
        mMainHandler.removeCallbacks(pendingRunnable);
    }

    public void clearAllCallbacks() {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "clearDelayDisMissRunnable");
        // Removes every runnable and message on this instance's Handler, both timers included.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only asks the view to animate out; the current pair is cleared in onTipsViewHidden, not
     * here.
     */
    private void hideView(ITipsContainerView view) {
        if (view != null) {
            view.animHide();
        }
    }

    public void onTipsViewHidden(TipsConfig config) {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "on tips view  hided:" + config);
        // Subclasses hear about any hidden tip with a key, even one that is no longer current.
        if (config != null && !TextUtils.isEmpty(config.getTipsKey())) {
            onTipsHidden(config.getTipsKey());
        }
        if (config != null && config == currTipsConfig) {
            currTipsConfig = null;
            tipsContainerView = null;
        }
        // Runs even when the hidden config was stale, so a waiting tip can appear as soon as any
        // view reports hidden.
        showPendingTips();
    }

    public void onDestroy() {
        // Timers are removed first so neither fires on the cleared state; the attached view itself
        // is not hidden here.
        clearAllCallbacks();
        updatePendingConfig(null);
        currTipsConfig = null;
        tipsContainerView = null;
    }

    public boolean isTipsShowing() {
        return tipsContainerView != null && tipsContainerView.getView().getVisibility() == View.VISIBLE;
    }

    public String getCurrentTipsKey() {
        return currTipsConfig == null ? null : currTipsConfig.getTipsKey();
    }

    public int getCurrentTipsLevel() {
        // Reports 0 when nothing is shown, unlike the Integer.MIN_VALUE used for comparisons in
        // showTips.
        return currTipsConfig != null ? currTipsConfig.getLevel() : 0;
    }

    public String getCurrentTipsId() {
        // Returns an empty string rather than null when nothing is shown, unlike
        // getCurrentTipsKey.
        return currTipsConfig == null ? "" : currTipsConfig.getTipsId();
    }

    /**
     * 控制层显示状态变化
     *
     * @param isControlShow 控制层显隐性
     */
    public void onControlShowChange2(boolean isControlShow) {
        //多屏互动不显示
        if (ModeManager.isInMultiScreenMode(mPlayerContext)) {
            return;
        }
        boolean showing = false;
        if (currTipsConfig != null && currTipsConfig.getPresenter() != null) {
            showing = currTipsConfig.getPresenter().onControlShowChange(ModeManager.getCurrentScreenState(mPlayerContext), isControlShow);
        }
        if (showing) {
            //如果外面处理了，就不需要内部再次处理了
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "onControlShowChange handled by biz tips");
        }
        // The container is updated only when the business presenter did not handle the change.
        if (tipsContainerView != null && !showing) {
            tipsContainerView.onControlShowChange(ModeManager.getCurrentScreenState(mPlayerContext), isControlShow);
        }
    }

    public boolean isAdShowing() {
        boolean isShowing = false;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return false;
        }
        Event eventRequest = new Event("kubus://advertisement/request/is_ad_showing");
        try {
            // The request is released in finally on both success and failure; a non-200 code or an
            // exception leaves the false default.
            Response response = mPlayerContext.getEventBus().request(eventRequest);
            if (response.code == 200) {
                isShowing = (Boolean) response.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(eventRequest);
        }
        return isShowing;
    }

    public int getLivePlayControlHeight() {
        int height = 0;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return height;
        }
        Event eventRequest = new Event("kubus://kuflix/request/get_live_play_control_height");
        try {
            // A non-200 code or a failed request leaves the height at 0.
            Response response = mPlayerContext.getEventBus().request(eventRequest);
            if (response.code == 200) {
                height = (int) response.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(eventRequest);
        }
        return height;
    }

    public boolean isScreenshotShowing() {
        boolean isShowing = false;
        if (mPlayerContext == null || mPlayerContext.getEventBus() == null) {
            return false;
        }
        Event eventRequest = new Event("kubus://player/request/is_screenshot_showing");
        try {
            // Same request pattern as isAdShowing, so any failure reads as not showing.
            Response response = mPlayerContext.getEventBus().request(eventRequest);
            if (response.code == 200) {
                isShowing = (Boolean) response.body;
            }
        } catch (Exception e) {
            Log.e(TAG, "exception message : " + e.getMessage());
        } finally {
            mPlayerContext.getEventBus().release(eventRequest);
        }
        return isShowing;
    }

    public boolean isControlShowing() {
        Event controlEvent = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        // Reads the last sticky control-visibility event; without one the control counts as
        // hidden.
        return controlEvent != null && (boolean) controlEvent.data;
    }

    private void createTipsView(TipsConfig config) {
        if (PlayerLog.DEBUG) PlayerLog.d(TAG, "create tips view:" + config);
        currTipsConfig = config;
        if (config != null) {
            tipsContainerView = createView(mContext, config);
        }
        // If creation fails, the current config is dropped too, keeping the pair consistent so
        // innerShowTips skips showing.
        if (tipsContainerView == null) {
            if (PlayerLog.DEBUG)
                PlayerLog.d(TAG, "create view by config failed:" + config);
            currTipsConfig = null;
        }
    }

    /**
     * 当前显示的 vic tips 的优先级
     *
     * @return 优先级，未显示时为 0
     */
    public int getVicTipsLevel() {
        Map vicMsg = EventBusHelper.requestMapByName(mPlayerContext,
                "kubus://player/request/request_is_vic_tips_showing");
        int level = 0;
        try {
            // A missing or mistyped entry throws on unboxing or cast and is caught, leaving level
            // 0.
            boolean isShowing = vicMsg != null && (boolean) vicMsg.get("isShowing");
            if (isShowing)
                level = (int) vicMsg.get("tipsLevel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    public PlayerContext getPlayerContext() {
        return mPlayerContext;
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onFoldScreenFoldedStatusChanged(){
    }
}
