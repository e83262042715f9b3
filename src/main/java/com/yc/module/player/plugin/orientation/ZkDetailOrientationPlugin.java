/*
 * Keeps the detail-page player's requested screen orientation, system UI flags and container size
 * in step with its screen mode. Screen-mode requests arriving on the player event bus set the
 * activity's requested orientation through goSmall, goFullScreen or goVerticalFullScreen. An
 * orientation_change event carrying a Configuration is laid out by applyConfiguration, which picks
 * one of four layout switches and posts a sticky on_screen_mode_changed event with 0, 1 or 2.
 * Sensor callbacks from ZkDeviceOrientationHelper are debounced for 500 ms on one shared Handler
 * before they change the requested orientation, using the cached auto-rotate setting. The
 * fullScreenMode flag is the state shared between requests and layout, telling applyConfiguration
 * whether a portrait configuration means vertical full screen or small screen.
 */
package com.yc.module.player.plugin.orientation;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;

/**
 * 详情页播放器的屏幕方向插件。
 */
public class ZkDetailOrientationPlugin extends AbsPlugin implements ZkDeviceOrientationHelper.OrientationChangeCallback {

    private boolean newRequestPending;
    private int verticalModeHeight;
    /**
     * Height a 16:9 player would have at the current screen width, set in shrinkContainerLayout
     * and compared in onPlayerNewRequest; it stays 0 until shrinkContainerLayout first runs.
     */
    private int smallScreenHeight;
    private State screenState;
    public enum State {
        ZOOMED_SMALL,
        ZOOMING,
        ZOOMED_VERTICAL
    }
    private Activity mActivity;
    private Application mApplication;
    private ContentObserver rotationObserver;
    /**
     * True only after goVerticalFullScreen or switchToZoomedVertical; every other switch and
     * request resets it, so a later portrait configuration lays out the small screen.
     */
    private boolean fullScreenMode;
    /**
     * A boxed Boolean so that null can mean the setting has not been read yet; readAutoRotate
     * fills it on first use.
     */
    private Boolean autoRotateCache;
    /**
     * While true, onPlayerNewRequest leaves the container height alone.
     */
    private boolean smallScreenLocked = false;
    private Handler handler; // 用于延时执行方向调整逻辑

    // 视图容器与辅助器
    private ViewGroup containerView; // 播放器容器
    /**
     * Source of the land2Port, port2Land and reverseLand callbacks, since this plugin is passed to
     * it as the callback.
     */
    private ZkDeviceOrientationHelper orientationHelper;

    public ZkDetailOrientationPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        // A no-argument Handler binds to the calling thread's Looper, so the plugin must be built
        // on a thread that has one; the rotation observer and the debounced sensor runnables both
        // run on it.
        handler = new Handler();
        this.screenState = State.ZOOMED_SMALL;
        this.mAttachToParent = true;
        this.mActivity = playerContext.getActivity();
        this.mApplication = this.mActivity.getApplication();
        // containerView为播放器的容器
        this.containerView = playerContext.getPlayerContainerView();
        playerContext.getActivityCallbackManager();
        // Subscribes every @Subscribe method below; onPlayerDestroy unregisters them.
        playerContext.getEventBus().register(this);

        orientationHelper = new ZkDeviceOrientationHelper(this.mActivity, this);
        // The matching toggleListener call is made in onPlayerDestroy, so the two calls stay in
        // pairs.
        orientationHelper.toggleListener();

        rotationObserver = new ContentObserver(this.handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // 每次变化都重新读取一次
                readAutoRotate(mApplication, false);
                // 根据当前请求的方向同步给方向辅助器
                ZkDeviceOrientationHelper.DeviceOrientation orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
                // Nothing is synced while the activity is finishing.
                if (orientationHelper != null && !mActivity.isFinishing()) {
                    int systemOrientation = mActivity.getRequestedOrientation();
                    switch (systemOrientation) {
                        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
                            break;
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                            orientation = ZkDeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE;
                            break;
                        default:
                            break;
                    }
                    orientationHelper.setOrientation(orientation);
                }
            }
        };
        ContentResolver cr = this.mApplication.getContentResolver();
        // The observer stays registered until onPlayerDestroy unregisters it.
        cr.registerContentObserver(android.provider.Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, this.rotationObserver);

        // 进入时若为横屏，则直接切全屏
        Configuration configuration = this.mActivity.getResources().getConfiguration();
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // Mode 1 is the landscape full-screen value, the same number onScreenModeChange and
            // postScreenModeChanged use for full screen.
            ModeManager.changeScreenMode(playerContext, 1);
        }
        // Runs for both orientations, so the container starts laid out; in portrait, with
        // fullScreenMode still false, this ends in switchContainerToSmall and a sticky mode 0.
        applyConfiguration(configuration);
    }

    /**
     * 根据 Configuration 调整布局与系统UI
     */
    private void applyConfiguration(Configuration config) {
        // Landscape always means horizontal full screen, whatever fullScreenMode holds, and
        // switchContainerToFull clears that flag.
        final boolean isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            setImmersiveUi(true);
            switchContainerToFull();
            // This early return skips the orientationChanging reset at the end, so in landscape
            // the helper's flag is left as it was.
            return;
        }

        // 根据状态切换布局
        if (this.fullScreenMode) {
            setImmersiveUi(true);
            switchToZoomedVertical();
        } else {
            // With isZoomingActive as written, the else branch is the one taken for small screen.
            if (isZoomingActive()) {
                setImmersiveUi(false);
                switchToZoomedSmall();
            } else {
                setImmersiveUi(false);
                switchContainerToSmall();
            }
        }
        // Clears the helper's orientationChanging flag once a portrait layout has been applied.
        if (null != this.orientationHelper) {
            this.orientationHelper.orientationChanging = false;
        }
    }

    /**
     * Immersive mode hides the status and navigation bars and lets content lay out behind them; on
     * API 19 and above one extra flag is added to the same set.
     */
    private void setImmersiveUi(boolean immersive) {
        View decorView = mActivity.getWindow().getDecorView();
        if (immersive) {
            if (Build.VERSION.SDK_INT >= 19) {
                decorView.setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN

                        | 0x00001000
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            } else {
                decorView.setSystemUiVisibility(0
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        } else {
            // Replaces the whole flag set, so every immersive flag is dropped and only
            // LAYOUT_STABLE remains.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * The container event is posted before the sticky mode change, so the container is switched
     * before subscribers are told of mode 1.
     */
    private void switchContainerToFull() {
        this.fullScreenMode = false;
        postContainerToFull();
        postScreenModeChanged(1);
    }

    private void switchContainerToSmall() {
        this.fullScreenMode = false;
        postContainerToSmall();
        postScreenModeChanged(0);
    }

    private void switchToZoomedVertical() {
        this.fullScreenMode = true;
        fillContainerLayout();
        postScreenModeChanged(2);
    }

    private void switchToZoomedSmall() {
        this.fullScreenMode = false;
        shrinkContainerLayout();
        postScreenModeChanged(0);
    }

    /**
     * Carries whatever mode number the caller passes (0 small, 1 full, 2 vertical full in the
     * callers above); being sticky, the latest value also reaches subscribers that register later.
     */
    private void postScreenModeChanged(int modeScreenSmall) {
        Event changeMode = new Event();
        changeMode.type = "kubus://player/notification/on_screen_mode_changed";
        changeMode.data = modeScreenSmall;
        mPlayerContext.getEventBus().postSticky(changeMode);
    }

    // 监听屏幕方向改变事件（ORIENTATION_CHANGE），根据 Configuration 调整布局
    @Subscribe(eventType = "kubus://child/notification/orientation_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onOrientationChange(Event evt) {
        // evt.data must be a Configuration; any other type fails the cast and a null fails in
        // applyConfiguration.
        Configuration config = (Configuration) evt.data;
        applyConfiguration(config);
    }

    // 请求切换屏幕模式（SCREEN_MODE_CHANGE），根据锁屏状态设置系统方向
    @Subscribe(eventType = "kubus://player/request/screen_mode_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event evt) {
        // evt.data must be an Integer; null is ignored. Each case first checks the current mode,
        // so a request for the mode already shown does nothing.
        Integer model = (Integer) evt.data;
        if (model == null) return;
        switch (model) {
            case 0:
                if (!ModeManager.isSmallScreen(this.mPlayerContext)) {
                    goSmall();
                }
                break;
            case 1:
                // A request for full screen (1) on a vertical video is turned into vertical full
                // screen; for example mode 1 on a vertical video already in vertical full screen
                // changes nothing.
                if (mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getInfoProxy() != null && mPlayerContext.getPlayer().getInfoProxy().isVerticalVideo()) {
                    if (!ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
                        goVerticalFullScreen();
                    }
                } else {
                    if (!ModeManager.isFullScreen(this.mPlayerContext)) {
                        goFullScreen();
                    }
                }
                break;
            case 2:
                if (!ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
                    goVerticalFullScreen();
                }
                break;
            default:
                // 其他模式不处理
                break;
        }
    }

    /**
     * 进入全屏
     */
    private void goFullScreen() {
        // Only the requested orientation changes here; the layout follows when the matching
        // orientation_change event reaches applyConfiguration.
        this.fullScreenMode = false;
        if (!ModeManager.isLockScreen(this.mPlayerContext)) {
            // Sensor landscape lets the device pick either landscape side; when the screen is
            // locked a fixed landscape is requested instead.
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        this.orientationHelper.onOrientationRequested();
    }

    /**
     * 进入小屏
     */
    private void goSmall() {
        // Cleared before applyConfiguration below, so a portrait configuration lays out the small
        // screen.
        this.fullScreenMode = false;

        // 当前已为竖屏时直接应用一次当前配置
        Configuration configuration = mActivity.getResources().getConfiguration();
        // Requesting portrait on an activity already in portrait brings no configuration change,
        // so the layout is applied here directly; from landscape it is left to
        // onOrientationChange.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyConfiguration(mActivity.getResources().getConfiguration());
        }

        this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.orientationHelper.onOrientationRequested();
    }

    /**
     * 切换到竖版全屏
     */
    private void goVerticalFullScreen() {
        // Must be set before applyConfiguration runs so that a portrait configuration chooses
        // switchToZoomedVertical.
        this.fullScreenMode = true;

        // 当前已为竖屏时直接应用一次当前配置
        Configuration configuration = mActivity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyConfiguration(mActivity.getResources().getConfiguration());
        }

        this.mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.orientationHelper.onOrientationRequested();
    }

    // 递归向父布局设置高度
    private void setAncestorHeights(View child, int dimension) {
        // Walks up through every ancestor that is a View until the parent is not one, so each
        // ancestor must have layout params. Heights are only assigned, and the caller requests
        // layout once afterwards.
        ViewParent parent = child.getParent();
        if (parent != null && parent instanceof View) {
            View parentView = (View) parent;
            parentView.getLayoutParams().height = dimension;
            // 递归向上设置父容器
            setAncestorHeights(parentView, dimension);
        }
    }

    /**
     * 通过事件通知容器切换到全屏
     */
    private void postContainerToFull() {
        getPlayerContext().getEventBus().post(new Event("kubus://child/notification/change_container_to_full"));
    }

    /**
     * 通过事件通知容器切换到小屏
     */
    private void postContainerToSmall() {
        getPlayerContext().getEventBus().post(new Event("kubus://child/notification/change_container_to_small"));
    }

    /**
     * 铺满整个容器宽高
     */
    private void fillContainerLayout() {
        // Without layout params nothing is changed. Setting the container and all its ancestors to
        // MATCH_PARENT lets the player fill the window.
        final ViewGroup.LayoutParams lp = this.containerView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setAncestorHeights(this.containerView, ViewGroup.LayoutParams.MATCH_PARENT);
        this.containerView.requestLayout();
    }

    /**
     * 调整容器高度为屏幕高度的三分之二
     */
    private void shrinkContainerLayout() {
        final ViewGroup.LayoutParams lp = this.containerView.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Example with a 1080x2340 display: height is ceil(2*2340/3) = 1560, smallScreenHeight is
        // ceil(1080*9/16) = ceil(607.5) = 608, and verticalModeHeight is 1560 again.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.mActivity
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        final int maxWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // 2 * screenHeight is integer arithmetic; dividing by 3f keeps the fraction so that ceil
        // rounds it up.
        lp.height = (int) Math.ceil(2 * screenHeight / 3f);
        this.smallScreenHeight = (int) Math.ceil(maxWidth * 9 / 16f);
        this.verticalModeHeight = (int) Math.ceil(2 * screenHeight / 3f);
        // Ancestors are set to WRAP_CONTENT so they take their size from the container's
        // two-thirds height instead of stretching it.
        ZkDetailOrientationPlugin.this.setAncestorHeights(ZkDetailOrientationPlugin.this.containerView, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.containerView.requestLayout();
    }

    private boolean isAutoRotateOn(Context context) {
        return readAutoRotate(context, true);
    }

    /**
     * With readCache true, the cached value is used once present; with false, the setting is
     * always queried and the cache overwritten. Either way the cache is what gets returned.
     */
    private boolean readAutoRotate(Context context, boolean readCache) {
        final Boolean result;
        if (this.autoRotateCache == null
                || !readCache) {
            result = querySystemAutoRotate(context);
            this.autoRotateCache = result;
        }
        return this.autoRotateCache;
    }

    /**
     * A missing setting reads as 0, and any exception leaves false, so auto-rotate counts as on
     * only when the value is exactly 1.
     */
    private boolean querySystemAutoRotate(Context context) {
        boolean autoRotate = false;
        try {
            // 0：禁止屏幕方向自动切换；1：允许屏幕方向自动切换
            autoRotate = android.provider.Settings.System.getInt(
                    context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return autoRotate;
    }

    @Override
    public void land2Port() {
        if (mPlayerContext.getPlayer() != null) {
            int state = mPlayerContext.getPlayer().getCurrentState();
            // Player states 0, 10 and 11 ignore sensor changes; the same check opens port2Land and
            // reverseLand.
            if (state == 0 || state == 10 || state == 11) {
                return;
            }
        }

        long delayTime = 500;
        // All three sensor callbacks share this Handler and each clears its queue first, so only
        // the last callback within 500 ms takes effect.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When the screen is locked, the requested orientation is left unchanged.
                if (!ModeManager.isLockScreen(mPlayerContext)) {
                    try {
                        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            // Reverse portrait is turned into portrait even with auto-rotate off;
                            // any other non-portrait request changes only when the cached
                            // auto-rotate setting is on.
                            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                if (isAutoRotateOn(mApplication)) {
                                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, delayTime);
    }

    @Override
    public void port2Land() {
        if (mPlayerContext.getPlayer() != null) {
            int state = mPlayerContext.getPlayer().getCurrentState();
            if (state == 0 || state == 10 || state == 11) {
                return;
            }
        }

        long delayTime = 500;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int systemOrientation = mActivity.getRequestedOrientation();
                    // Held here when: unlocked, playing a vertical video and portrait is
                    // requested; or locked with reverse landscape requested; or landscape is
                    // already requested.
                    boolean isLockScreenPortrait = mPlayerContext != null && !ModeManager.isLockScreen(mPlayerContext) && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getInfoProxy() != null && mPlayerContext.getPlayer().getInfoProxy().isVerticalVideo() && systemOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    boolean isLockScreenReversePortrait = ModeManager.isLockScreen(mPlayerContext) && mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

                    if (isLockScreenPortrait || isLockScreenReversePortrait || systemOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        return;
                    }

                    // Reverse or sensor landscape is fixed to plain landscape regardless of
                    // auto-rotate; from anything else, such as portrait for a horizontal video,
                    // landscape is requested only with auto-rotate on.
                    if (systemOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || systemOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        if (isAutoRotateOn(mApplication)) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delayTime);
    }

    @Override
    public void reverseLand() {
        if (mPlayerContext.getPlayer() != null) {
            int state = mPlayerContext.getPlayer().getCurrentState();
            if (state == 0 || state == 10 || state == 11) {
                return;
            }
        }

        long delayTime = 500;
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While locked, a reverse-landscape reading still requests plain landscape.
                if (ModeManager.isLockScreen(mPlayerContext)) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    int systemOrientation = mActivity.getRequestedOrientation();
                    boolean isLockScreenPortrait = mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getInfoProxy() != null && mPlayerContext.getPlayer().getInfoProxy().isVerticalVideo() && (systemOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if (isLockScreenPortrait) {
                        return;
                    }

                    // Example: with sensor landscape requested, reverse landscape is set at once;
                    // with unspecified requested, it is set only if auto-rotate is on. Already
                    // reverse does nothing.
                    if (systemOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        if (systemOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || systemOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            if (isAutoRotateOn(mApplication)) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        }
                    }
                }
            }
        }, delayTime);
    }

    @Override
    public void reversePort() {
    }

    @Override
    public void onFullScreenPlayComplete() {
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request", "kubus://player/notification/on_ad_play_start", "kubus://player/notification/on_mid_ad_play_start", "kubus://player/notification/on_pre_vipad_play_start", "kubus://player/notification/on_post_vipad_play_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerNewRequest(Event evt) {
        // 广告/新请求：小屏且未锁定时，若容器高度不是小屏高度则通知容器切换到小屏
        this.newRequestPending = false;
        // Runs on the main thread for a new request and for each kind of ad start.
        if (ModeManager.isSmallScreen(this.mPlayerContext) && !this.smallScreenLocked) {
            // The container must have layout params here; before shrinkContainerLayout has run
            // smallScreenHeight is 0, so any non-zero height posts the small-screen event.
            if (this.containerView.getLayoutParams().height != this.smallScreenHeight) {
                postContainerToSmall();
            }
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.MAIN)
    public void onActivityPause(Event event) {
        // In either full-screen mode the immersive flags are set again on pause; resume, start,
        // stop and control-layer changes below do the same.
        if (ModeManager.isFullScreen(this.mPlayerContext) || ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
            this.setImmersiveUi(true);
        }
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.MAIN)
    public void onActivityResume(Event event) {
        if (ModeManager.isFullScreen(this.mPlayerContext) || ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
            this.setImmersiveUi(true);
        }
    }

    // Activity 启动/停止时，全屏下保持沉浸式系统UI
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_start", "kubus://activity/notification/on_activity_stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onStart(Event event) {
        final boolean isFull = ModeManager.isFullScreen(this.mPlayerContext);
        if (isFull || ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
            this.setImmersiveUi(true);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerDestroy(Event evt) {
        // Player销毁：清理 handler 回调，注销 rotationObserver 与 eventBus
        orientationHelper.toggleListener();
        // Drops any pending debounced sensor runnable so none runs after destroy.
        this.handler.removeCallbacksAndMessages(null);
        this.mApplication.getContentResolver().unregisterContentObserver(this.rotationObserver);
        if (getPlayerContext() != null) {
            getPlayerContext().getEventBus().unregister(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/notify_control_show_change", priority = 1, threadMode = ThreadMode.MAIN)
    public void onControlHide(Event event) {
        // 监听播放器控制层显示/隐藏变化，在全屏模式下设置系统UI沉浸
        if (ModeManager.isFullScreen(this.mPlayerContext) || ModeManager.isVerticalFullScreen(this.mPlayerContext)) {
            this.setImmersiveUi(true);
        }
    }

    // 监听系统UI隐藏事件，设置沉浸模式，隐藏系统导航栏/状态栏
    @Subscribe(eventType = "kubus://systemui/notification/system_ui_hide", priority = 1, threadMode = ThreadMode.MAIN)
    public void hideSystemUi(Event evt) {
        // Applies immersive flags in every screen mode, small screen included.
        setImmersiveUi(true);
    }

    // 始终返回false
    private boolean isZoomingActive() {
        return false;
    }
}
