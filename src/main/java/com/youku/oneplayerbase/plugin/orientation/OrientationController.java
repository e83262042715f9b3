/*
 * Drives the player's screen orientation and the size of its container across three modes:
 * portrait small (mode 0), landscape fullscreen (mode 1) and portrait fullscreen (mode 2).
 * Requests arrive from the public go and set methods, from bus events and from device-rotation
 * callbacks. The rotation callbacks are debounced on a handler and turned into
 * setRequestedOrientation calls. The configuration change that follows is routed through
 * handleConfigurationChange, which picks a layout from the landscape flag, the multi-window flag
 * and mIsVerticalFullScreen. Each layout step resizes mPlayerContainer, sets or clears
 * FLAG_FULLSCREEN, stores mMode and posts it as a sticky screen-mode event, while an observer on
 * the auto-rotate setting keeps the sensor helper in step with the requested orientation.
 */
package com.youku.oneplayerbase.plugin.orientation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.draralor.utils.LogUtils2;
import com.draralor.utils.UIUtils2;
import com.youku.httpcommunication.HttpCacheStore;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.ConfigurationChangeListener;
import com.youku.player.PlayerConstants;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.PlayerOrangeConfig;

import java.util.HashMap;

/**
 * Implements the configuration listener, the sensor callback and the orientation-control
 * interface, so one instance both reacts to rotation and executes mode requests.
 */
public class OrientationController implements ConfigurationChangeListener, DeviceOrientationHelper.OrientationChangeCallback,
        ScreenOrientationControl {

    /**
     * Created on the constructing thread, so the debounced rotation runnables and the settings
     * observer's callbacks run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Debounce window in milliseconds for sensor-driven rotation; a newer callback within this
     * window cancels the pending one.
     */
    private int DELAY_TIME = 500;

    private final PlayerContext mPlayerContext;
    private Activity mActivity;
    private Application mApplication;
    private ViewGroup mPlayerContainer;
    private DeviceOrientationHelper mOrientationHelper;
    /**
     * Shows the "rotation locked" or "not locked" hint when a sensor turn is refused or honoured;
     * its tips are suppressed between pause and resume.
     */
    private OrientationTip mSensorHelper;
    /**
     * Last applied layout mode: 0 portrait small, 1 landscape fullscreen, 2 portrait fullscreen;
     * this value is what postScreenModeChanged publishes.
     */
    private int mMode = 0;
    /**
     * Only written here, never read for decisions; isFullScreen() answers from ModeManager instead
     * of this field.
     */
    private boolean isFullScreen;//点击的全屏还是小屏
    private boolean mIsVerticalFullScreen;//竖屏全屏
    /**
     * Updated only by the multi-window bus event; until that event arrives it stays false and
     * every layout path treats the window as single-window.
     */
    private boolean mInMultiWindowMode = false;

    /**
     * Field initializers, including mHandler and mSettingsObserver, run before this body, so the
     * observer is already built when it is registered below.
     */
    public OrientationController(PlayerContext playerContext) {
        mPlayerContext = playerContext;
        mActivity = mPlayerContext.getActivity();
        mApplication = mActivity.getApplication();
        mPlayerContext.getEventBus().register(this);
        mSensorHelper = new OrientationTip(mApplication);
        mPlayerContainer = playerContext.getPlayerContainerView();
        // Play type 5 skips the configuration listener and the initial layout; every other type
        // starts in a small layout, the multi-window variant when already landscape in split
        // screen.
        if (mPlayerContext.getPlayerConfig().getPlayType() != 5) {
            if (mPlayerContext.getActivityCallbackManager() != null) {
                mPlayerContext.getActivityCallbackManager().addConfigurationChangeListener(this);
            }
            //分屏多窗口
            if (isInMultiWindowModeAndLand2()) {
                applyVerticalSmallLayout();
            } else {
                setSmallLayout();
            }
        }
        // The sensor helper is created disabled, so rotation callbacks arrive only after
        // setOrientationEnable or the orientation_enable event turns it on.
        mOrientationHelper = new DeviceOrientationHelper(mActivity, this);
        mOrientationHelper.disable();
        // Watches the system auto-rotate setting and its descendants; it is unregistered and
        // nulled on activity destroy.
        if (mSettingsObserver != null) {
            mActivity.getApplication().getContentResolver().
                    registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, mSettingsObserver);
        }
    }

    /**
     * Requests landscape: sensor landscape lets the device flip between both landscape sides,
     * while a locked screen gets fixed landscape so it cannot flip.
     */
    @Override
    public void goFullScreen() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "goFullScreen");
        if (!ModeManager.isLockScreen(mPlayerContext)) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Flags are set before any layout call because handleConfigurationChange reads
        // mIsVerticalFullScreen to choose between layouts.
        mIsVerticalFullScreen = false;
        isFullScreen = true;
        // When the activity is already landscape, the request causes no orientation change and no
        // configuration callback, so the fullscreen layout is applied here directly.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleConfigurationChange(mActivity.getResources().getConfiguration());
        }
        // Tells the sensor helper that the requested orientation changed so it can re-evaluate
        // against the new target.
        if (null != mOrientationHelper) {
            mOrientationHelper.onRequestedOrientationChanged();
        }
    }

    /**
     * Single place where an orientation maps to a layout: landscape outside multi-window gives
     * fullscreen, and everything else gives portrait fullscreen or portrait small depending on
     * mIsVerticalFullScreen. In multi-window a landscape configuration still takes the portrait
     * branch.
     */
    protected void handleConfigurationChange(Configuration newConfig) {
        boolean isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "isLand:" + isLand + "  isFullScreen:" + isFullScreen + "  isVerticalFullScreen:" + mIsVerticalFullScreen);
        //过滤掉多窗口模式下的情况
        if (isLand && !isInMultiWindowMode()) {
            //去横屏播放
            setPlayerFullScreen();
        } else {
            //去竖小播放
            if (!mIsVerticalFullScreen) {
                setPlayerSmall();
            } else {
                setPlayerVertical();
            }

            // Clears the sensor-triggered mark after a portrait layout so the next portrait change
            // is not treated as sensor-driven unless the helper sets it again.
            if (mOrientationHelper != null) {
                mOrientationHelper.isSensorTriggered = false;
            }
        }
    }

    /**
     * Event data must be a HashMap; a missing data object or a null "value" entry keeps the
     * previous multi-window flag, yet the layout is still re-evaluated.
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_multi_window_mode_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityMultiWindowModeChanged(Event event) {
        LogUtils2.d("YoukuPlayerView", " ON_ACTIVITY_MULTI_WINDOW_MODE_CHANGED isInMultiWindowMode" + mInMultiWindowMode);
        if (event.data != null) {
            // The cast to boolean requires the stored value to be a Boolean.
            Object inMultiWindow = ((HashMap) event.data).get("value");
            if (inMultiWindow != null) {
                mInMultiWindowMode = (boolean) inMultiWindow;
            }
        }
        // Runs for every event, even when the flag did not change.
        changeMultiWindowMode();
    }

    /**
     * Unlike handleConfigurationChange, this goes through goFullScreen, goSmall and
     * setVerticalFullScreen, so it also issues a new requested orientation and resets the mode
     * flags.
     */
    protected void changeMultiWindowMode() {
        LogUtils2.d("YoukuPlayerView", "changeMultiWindowMode isInMultiWindowMode() " + isInMultiWindowMode() + "isLand:" + isLandscape() + "  isFullScreen:" + isFullScreen + "  isVerticalFullScreen:" + mIsVerticalFullScreen);
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "isLand:" + isLandscape() + "  isFullScreen:" + isFullScreen + "  isVerticalFullScreen:" + mIsVerticalFullScreen);
        //过滤掉多窗口模式下的情况
        if (isLandscape() && !isInMultiWindowMode()) {
            goFullScreen();
        } else {
            //去竖小播放
            if (!mIsVerticalFullScreen) {
                //竖屏小屏
                goSmall();
            } else {
                //竖屏全屏
                setVerticalFullScreen();
            }
            if (mOrientationHelper != null) {
                mOrientationHelper.isSensorTriggered = false;
            }
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "去竖屏小播放");
        }
    }

    /**
     * 设置竖小模式(清FLAG_FULLSCREEN, layoutParam尺寸等恢复成初始大小)
     */
    private void setPlayerSmall() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "setPlayerSmall");
        // Leaving fullscreen clears the flag so the status bar returns, then picks the
        // split-screen or normal small layout.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //分屏多窗口
        if (isInMultiWindowModeAndLand2()) {
            applyVerticalSmallLayout();
        } else {
            setSmallLayout();
        }
        // Mode is recorded before posting so the event carries 0.
        mMode = 0;
        // With the switch on, a page detected by PlayerHelper.isLetUsLookPage only announces the
        // small mode when the sensor helper marked the change as sensor-triggered; in every other
        // case the mode event is always posted.
        if (PlayerOrangeConfig.isLetUsLookNotifySmallEnabled()) {//先开关
            //让我看激活的场景下，不发此事件，launcher内为主
            if (PlayerHelper.isLetUsLookPage(mPlayerContext)) {
                if (mOrientationHelper != null && mOrientationHelper.isSensorTriggered) {
                    postScreenModeChanged();
                }
            } else {
                postScreenModeChanged();
            }
        } else {
            postScreenModeChanged();
        }
    }

    /**
     * 应用小屏Layout
     */
    private void setSmallLayout() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "setSmall");
        // Without layout params there is nothing to resize, so the method logs and leaves the
        // container untouched.
        ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
        if (layoutParams == null) {
            LogUtils2.e(PlayerConstants.TAG_PLAYER, "setSmall with null layoutParams");
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "layoutParams:" + layoutParams.width + "  " + layoutParams.height);
        // MATCH_PARENT is the fallback; updateLayoutHeight then replaces the height with a 16:9
        // value when the tagged container exists.
        mPlayerContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPlayerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        updateLayoutHeight(true);
        // requestLayout is called directly on the main thread; from any other thread it is posted
        // to the view so the layout pass runs on the UI thread.
        if (HttpCacheStore.isMainThread()) {
            mPlayerContainer.requestLayout();
        } else {
            mPlayerContainer.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerContainer.requestLayout();
                }
            });
        }

    }

    /**
     * Adjusts mPlayerContainer's height, not the tagged view's; the tagged view only decides
     * whether to act. Small mode uses ceil(width × 9 / 16): a 1080-pixel-wide display gives
     * ceil(607.5) = 608. Full mode raises the height to at least the display height: MATCH_PARENT
     * (-1) is below 2340, so it becomes 2340.
     */
    private void updateLayoutHeight(boolean isSmallMode) {
        if (mActivity == null) {
            return;
        }
        // Any missing piece (activity, content child, tagged view) leaves the height as the caller
        // set it.
        View page = findContentView(mActivity);
        if (page == null) {
            return;
        }
        // The resize only applies inside a page whose content tree contains a view with this tag.
        View container = page.findViewWithTag("detail_base_player_container");
        if (container == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams wrapLp = mPlayerContainer.getLayoutParams();
        // 9/16 is computed in float to avoid integer division, which would give 0.
        if (isSmallMode) {
            float radio = 1.0f * 9 / 16;
            int pG = (int) Math.ceil(screenWidth * radio);
            wrapLp.height = pG;
        } else {
            //高度不小于屏幕高度
            int h = dm.heightPixels;
            if (wrapLp.height < h) {
                wrapLp.height = h;
            }
        }
    }

    /**
     * Returns the first child of the activity's content frame, the root of the inflated page
     * layout, or null without an activity.
     */
    private View findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        // The cast assumes the content frame is a ViewGroup; getChildAt returns null when it has
        // no children.
        ViewGroup viewGroup = (ViewGroup) (activity.findViewById(android.R.id.content));
        return viewGroup.getChildAt(0);
    }

    /**
     * Sizes the small player for split-screen. Outside split-screen landscape it is a full-width
     * 16:9 box. Inside it, width becomes the visible frame width and height the full display
     * height, with device-specific adjustments. The top margin is reset to 0 either way.
     */
    private void applyVerticalSmallLayout() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "setSmall");
        ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
        if (layoutParams == null) {
            LogUtils2.e(PlayerConstants.TAG_PLAYER, "setSmall with null layoutParams");
            return;
        }
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Default height from the display width, e.g. width 1080 gives ceil(1080 × 9 / 16) = 608.
        int height = (int) Math.ceil(screenWidth * 9f / 16);
        int widght = 0;
        //分屏多窗口判断，竖屏的高度问题
        int pW = getWindowWidth();
        LogUtils2.d("YoukuPlayerView", "isInMultiWindowMode()" + isInMultiWindowMode());
        LogUtils2.d("YoukuPlayerView", "isInMultiWindowModeAndLand()" + isInMultiWindowModeAndLand2());
        // Only split-screen in landscape replaces the 16:9 defaults.
        if (isInMultiWindowModeAndLand2()) {
            LogUtils2.d("YoukuPlayerView", "width:" + screenWidth + "/getFrameWidth():" + getFrameWidth2());
            // Top of the visible display frame; subtracted from the height only in the branch
            // where mActivity is null.
            int flag = getWindowTopOffset();
            widght = getFrameWidth2();
            height = ((WindowManager) mPlayerContainer.getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
            LogUtils2.d("YoukuPlayerView", "width:" + widght + "/height:" + height + "statusHeight:" + flag);
            LogUtils2.d("YoukuPlayerView", "getDeviceBrand():" + getDeviceBrand() + "/getSystemModel():" + getSystemModel());
            // When the window is more than 100 pixels wider than the visible frame and the brand
            // string matches, the status-bar height is subtracted; otherwise the window is made
            // fullscreen so the full display height fits.
            if (pW - getFrameWidth2() > 100 && getDeviceBrand().contains("OPPO")) {
                height -= getStatusBarResHeight();
            } else {
                if (mActivity != null) {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    height -= flag;
                    LogUtils2.d("YoukuPlayerView", "width:" + widght + "/height:" + height + "statusHeight:" + flag);
                }
            }
            LogUtils2.d("YoukuPlayerView", "setVerticalLayout-->:/inMultiWindowsWidth / 2:" + pW / 2);

            // Re-read after the flag change; a frame equal to the whole window is halved, e.g.
            // 2400 becomes 1200.
            pW = getWindowWidth();
            if ((widght == pW)) {
                widght = pW / 2;
            }
            LogUtils2.d("YoukuPlayerView", "fc==========inMultiWindowsWidth" + pW);
            // For a device model matching this string, the width is raised to at least half the
            // window width, e.g. a 900-pixel frame in a 2400-pixel window becomes 1200.
            if (getSystemModel().contains("X20")) {

                LogUtils2.d("YoukuPlayerView", "fc==========frameWidth before" + widght);
                if ((widght < pW / 2)) {
                    LogUtils2.d("YoukuPlayerView", "frameWidth = (inMultiWindowsWidth) / 2");
                    widght = pW / 2;
                    LogUtils2.d("YoukuPlayerView", "fc==========frameWidth end" + widght);
                }
            }
        }

        // In multi-window the computed width is used, falling back to the window width when it
        // stayed 0 (split-screen but not landscape); otherwise the container fills its parent.
        mPlayerContainer.getLayoutParams().width = isInMultiWindowMode() ? (widght == 0 ? pW : widght) : ViewGroup.LayoutParams.MATCH_PARENT;
        // The next line casts to MarginLayoutParams, so the container must sit in a parent whose
        // params support margins.
        mPlayerContainer.getLayoutParams().height = height;
        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = 0;

        if (HttpCacheStore.isMainThread()) {
            mPlayerContainer.requestLayout();
        } else {
            mPlayerContainer.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerContainer.requestLayout();
                }
            });
        }
    }

    /**
     * Returns the activity's display-metrics width in pixels, which in multi-window reflects the
     * window rather than the physical screen; it returns 0 without an activity.
     */
    private int getWindowWidth() {
        if (mActivity != null) {
            // From API 17 the width comes from the resources' display metrics; older versions read
            // the default display's metrics.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point screenPoint = new Point();
                mActivity.getWindowManager().getDefaultDisplay().getRealSize(screenPoint);
                return mActivity.getResources().getDisplayMetrics().widthPixels;
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                return dm.widthPixels;
            }
        } else {
            return 0;
        }
    }

    /**
     * 设置横屏全屏模式
     */
    private void setPlayerFullScreen() {
        // Landscape fullscreen always clears the portrait-fullscreen flag first, so a later
        // portrait change returns to small rather than portrait fullscreen.
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "setPlayerFullScreen");
        mIsVerticalFullScreen = false;
        // Hides the status bar for landscape playback; setPlayerSmall and setPlayerVertical clear
        // it again.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullLayout();
        mMode = 1;
        postScreenModeChanged();
    }

    /**
     * 应用全屏（横屏，竖屏）Layout
     */
    private void setFullLayout() {
        // Shared by landscape and portrait fullscreen: both fill the parent, and
        // updateLayoutHeight(false) then lifts the height to at least the display height.
        ViewGroup.LayoutParams layoutParams = mPlayerContainer.getLayoutParams();
        if (layoutParams == null) {
            LogUtils2.e(PlayerConstants.TAG_PLAYER, "setFullLayoutParam with null layoutParams");
            return;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        updateLayoutHeight(false);
        if (HttpCacheStore.isMainThread()) {
            mPlayerContainer.requestLayout();
        } else {
            mPlayerContainer.post(new Runnable() {
                @Override
                public void run() {
                    mPlayerContainer.requestLayout();
                }
            });
        }
    }


    /**
     * Flags are reset before handleConfigurationChange so the portrait branch picks the small
     * layout, not portrait fullscreen.
     */
    @Override
    public void goSmall() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "goSmall");
        isFullScreen = false;
        mIsVerticalFullScreen = false;
        // An activity already in portrait gets no configuration change from the request below, so
        // the small layout is applied now; from landscape the later configuration change applies
        // it.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            handleConfigurationChange(mActivity.getResources().getConfiguration());
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (null != mOrientationHelper) {
            mOrientationHelper.onRequestedOrientationChanged();
        }
    }

    /**
     * Same sequence as goSmall, but it sets mIsVerticalFullScreen so the portrait branch of
     * handleConfigurationChange picks the full-height portrait layout.
     */
    public void setVerticalFullScreen() {
        isFullScreen = false;
        mIsVerticalFullScreen = true;
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            handleConfigurationChange(mActivity.getResources().getConfiguration());
        }
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (null != mOrientationHelper) {
            mOrientationHelper.onRequestedOrientationChanged();
        }
    }

    /**
     * 设置竖屏全屏模式
     */
    private void setPlayerVertical() {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "setPlayerVertical");
        // Portrait fullscreen keeps the status bar, unlike landscape fullscreen, but still fills
        // the screen with the container.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullLayout();
        mMode = 2;
        postScreenModeChanged();
    }

    /**
     * Answers from ModeManager's view of the player, not from this class's flags.
     */
    @Override
    public boolean isFullScreen() {
        return ModeManager.isFullScreen(mPlayerContext);
    }

    /**
     * Posted sticky so subscribers registering later still receive the last mode; data is mMode
     * (0, 1 or 2).
     */
    private void postScreenModeChanged() {
        Event event = new Event();
        event.type = "kubus://player/notification/on_screen_mode_changed";
        event.data = mMode;
        mPlayerContext.getEventBus().postSticky(event);
    }

    /**
     * Sensor callback for a turn from landscape to portrait. The player states listed below ignore
     * the turn entirely. Otherwise the decision is deferred by DELAY_TIME, and a newer sensor
     * callback cancels it.
     */
    @Override
    public void land2Port() {
        LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "start land2Port");
        if (mPlayerContext.getPlayer() != null &&
                (mPlayerContext.getPlayer().getCurrentState() == 0
                        || mPlayerContext.getPlayer().getCurrentState() == 10
                        || mPlayerContext.getPlayer().getCurrentState() == 11
                        || mPlayerContext.getPlayer().getCurrentState() == 17)) {
            return;
        }

        // Clears every pending runnable on mHandler so only the most recent sensor direction
        // within the window takes effect.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "land2Port");
                // A locked screen refuses the turn; the runnable then does nothing.
                if (!ModeManager.isLockScreen(mPlayerContext)) {
                    try {
                        // Already portrait needs nothing; reverse portrait is snapped to normal
                        // portrait; from landscape the turn is honoured only when system
                        // auto-rotate is on, otherwise the locked tip is shown.
                        int orientation = mActivity.getRequestedOrientation();
                        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏，直接返回
                            return;
                        }
                        if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            // 此处setting_auto_rotation为系统属性而非应用属性，所以可获取到系统的值，如果用户开启了强制自动旋转，则直接竖屏
                            if (isAutoRotationOn(mApplication)) {
                                mSensorHelper.showNotLockedTip();
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                mSensorHelper.showLockedTip();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Sensor callback for a turn from portrait to landscape, with the same player-state filter and
     * debounce as land2Port.
     */
    @Override
    public void port2Land() {
        LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "start port2Land");
        if (mPlayerContext.getPlayer() != null &&
                (mPlayerContext.getPlayer().getCurrentState() == 0
                        || mPlayerContext.getPlayer().getCurrentState() == 10
                        || mPlayerContext.getPlayer().getCurrentState() == 11
                        || mPlayerContext.getPlayer().getCurrentState() == 17)) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // A locked screen pinned to reverse landscape stays there.
                    int orientation = mActivity.getRequestedOrientation();
                    if (ModeManager.isLockScreen(mPlayerContext) && orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        return;
                    }
                    LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "port2Land getRequestedOrientation:" + orientation);
                    // A requested fixed landscape is final, locked or not, so no change is made.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏时无效果
                        return;
                    }
                    // Reverse or sensor landscape is narrowed to fixed landscape; from portrait
                    // the turn needs system auto-rotate, otherwise only the locked tip is shown.
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        // 此处setting_auto_rotation为系统属性而非应用属性，所以可获取到系统的值，如果用户开启了强制自动旋转，则直接横屏
                        if (isAutoRotationOn(mApplication)) {
                            mSensorHelper.showNotLockedTip();
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            mSensorHelper.showLockedTip();
                        }
                    }
                } catch (Exception e) {
                    LogUtils2.e(PlayerConstants.TAG_ORIENTATION, "port2Land fail");
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Sensor callback for a turn to the reverse landscape side, with the same player-state filter
     * and debounce as the other callbacks.
     */
    @Override
    public void reverseLand() {
        LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "reverseLand");
        if (mPlayerContext.getPlayer() != null &&
                (mPlayerContext.getPlayer().getCurrentState() == 0
                        || mPlayerContext.getPlayer().getCurrentState() == 10
                        || mPlayerContext.getPlayer().getCurrentState() == 11
                        || mPlayerContext.getPlayer().getCurrentState() == 17)) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When locked, the flip is refused: a locked reverse side is kept, otherwise fixed
                // landscape is requested again.
                if (ModeManager.isLockScreen(mPlayerContext)) {
                    if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    // Unlocked: already reverse does nothing, either landscape request flips to
                    // reverse, and from portrait the flip needs system auto-rotate.
                    final int orientation = mActivity.getRequestedOrientation();
                    LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "reverseLand getRequestedOrientation:" + orientation);
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        return;
                    }
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        if (isAutoRotationOn(mApplication)) {// 此处setting_auto_rotation为系统属性而非应用属性，所以可获取到系统的值，如果用户开启了强制自动旋转，则横屏
                            mSensorHelper.showNotLockedTip();
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            mSensorHelper.showLockedTip();
                        }
                    }
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Sensor callback for a turn to reverse portrait; the result is always normal portrait, never
     * reverse portrait.
     */
    @Override
    public void reversePort() {
        LogUtils2.d(PlayerConstants.TAG_ORIENTATION, "reversePort");
        if (mPlayerContext.getPlayer() != null &&
                (mPlayerContext.getPlayer().getCurrentState() == 0
                        || mPlayerContext.getPlayer().getCurrentState() == 10
                        || mPlayerContext.getPlayer().getCurrentState() == 11
                        || mPlayerContext.getPlayer().getCurrentState() == 17)) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A locked screen ignores the turn completely, unlike reverseLand, which
                // re-asserts landscape.
                if (ModeManager.isLockScreen(mPlayerContext)) {
                    return;
                }
                final int orientation = mActivity.getRequestedOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    return;
                }
                // A portrait request is issued again as portrait; any other request moves to
                // portrait only when auto-rotate is on.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    if (isAutoRotationOn(mApplication)) {// 此处setting_auto_rotation为系统属性而非应用属性，所以可获取到系统的值，如果用户开启了强制自动旋转，则竖屏
                        mSensorHelper.showNotLockedTip();
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        mSensorHelper.showLockedTip();
                    }
                }
            }
        }, DELAY_TIME);
    }

    /**
     * Pins the current landscape side: rotation 0 or 90 gives fixed landscape, 180 or 270 gives
     * reverse landscape. In portrait nothing is changed.
     */
    @Override
    public void lockScreen() {
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }

    /**
     * Without force, on devices whose default orientation is not landscape, only the sensor
     * helper's notion of the current orientation is reset to landscape; with force, sensor
     * landscape is requested so both sides are allowed again. The lock event always passes true.
     */
    @Override
    public void unLockScreen(boolean force) {
        if (!force && Configuration.ORIENTATION_LANDSCAPE != UIUtils2.getDeviceDefaultOrientation2(mActivity)) {
            if (mOrientationHelper != null) {
                mOrientationHelper.setCurrentOrientation(DeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE);
            }
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Entry point for real configuration changes from the activity callback manager; it is
     * registered only when the play type is not 5.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "onConfigurationChange:" + newConfig.orientation);
        handleConfigurationChange(newConfig);
    }

    /**
     * Tips are suppressed while paused so no toast-like hint appears over another screen.
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_pause", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityPause(Event event) {
        mSensorHelper.setTipSuppressed(true);
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_resume", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event event) {
        mSensorHelper.setTipSuppressed(false);
    }

    /**
     * Tears down in order: stop sensor callbacks, drop pending rotation runnables, then unregister
     * the settings observer. Nulling it makes a repeated destroy skip the unregister.
     */
    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy", priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        if (mOrientationHelper != null) {
            mOrientationHelper.disable();
        }
        mHandler.removeCallbacksAndMessages(null);
        if (mSettingsObserver != null) {
            mActivity.getApplication().getContentResolver().unregisterContentObserver(mSettingsObserver);
        }
        mSettingsObserver = null;
    }

    @Override
    public void setOrientationDisable() {
        if (mOrientationHelper != null) {
            mOrientationHelper.disable();
        }
    }

    /**
     * Enabling only affects the sensor helper; requested orientation is unchanged until a sensor
     * callback arrives.
     */
    @Override
    public void setOrientationEnable() {
        if (mOrientationHelper != null) {
            mOrientationHelper.enable();
        }
    }

    @Override
    public void onFullScreenPlayComplete() {
    }

    /**
     * Bus form of setOrientationDisable.
     */
    @Subscribe(eventType = "kubus://screen/notification/orientation_disable", priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationDisable(Event event) {
        setOrientationDisable();
    }

    /**
     * Browse mode keeps the sensor off even when enable is requested.
     */
    @Subscribe(eventType = "kubus://screen/notification/orientation_enable", priority = 1, threadMode = ThreadMode.POSTING)
    public void setOrientationEnable(Event event) {
        if (mPlayerContext != null && DesignateModeProviderProxy.isBrowseMode(mPlayerContext.getActivity())) {
            setOrientationDisable();
            return;
        }
        setOrientationEnable();
    }

    /**
     * Event data must be a non-null Boolean; true pins the current side, false always unlocks with
     * force.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenLockStateChange(Event event) {
        boolean data = (boolean) event.data;
        if (data) {
            lockScreen();
        } else {
            unLockScreen(true);
        }
    }

    /**
     * Data must be an Integer: 0 small, 1 landscape fullscreen, 2 portrait fullscreen. Null data
     * is ignored.
     */
    @Subscribe(eventType = "kubus://player/request/screen_mode_change", priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        Integer mode = (Integer) event.data;
        if (mode == null) {
            return;
        }
        // A request for the mode ModeManager already reports is skipped, and other values fall
        // through without action.
        switch (mode) {
            case 0:
                if (!ModeManager.isSmallScreen(mPlayerContext)) {
                    goSmall();
                }
                break;
            case 1:
                if (!ModeManager.isFullScreen(mPlayerContext)) {
                    goFullScreen();
                }
                break;
            case 2:
                if (!ModeManager.isVerticalFullScreen(mPlayerContext)) {
                    setVerticalFullScreen();
                }
                break;
        }
    }

    /**
     * Fires when the system auto-rotate setting changes and maps the current requested orientation
     * onto the helper's device orientation. For example, REVERSE_LANDSCAPE gives
     * ORIENTATION_REVERSE_LANDSCAPE, while unlisted values such as unspecified keep the portrait
     * default.
     */
    private ContentObserver mSettingsObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            DeviceOrientationHelper.DeviceOrientation deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
            // Skipped while the activity is finishing or before the helper exists.
            if (mOrientationHelper != null && !mActivity.isFinishing()) {
                switch (mActivity.getRequestedOrientation()) {
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_LANDSCAPE;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_PORTRAIT;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_REVERSE_LANDSCAPE;
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                        deviceOrientation = DeviceOrientationHelper.DeviceOrientation.ORIENTATION_REVERSE_PORTRAIT;
                        break;
                    default:
                        break;
                }
                mOrientationHelper.setCurrentOrientation(deviceOrientation);
            }
        }
    };


    /**
     * Reads the system accelerometer-rotation setting; 1 means on, a missing value defaults to 0,
     * and any exception is reported as off.
     */
    public static boolean isAutoRotationOn(Context context) {
        try {
            return Settings.System.getInt(context
                    .getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Device model string, matched in the split-screen width adjustment.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Device brand string, matched in the split-screen height adjustment.
     */
    public static String getDeviceBrand() {
        return Build.BRAND;

    }

    /**
     * Reads the activity's current configuration, not a requested orientation.
     */
    private boolean isLandscape() {
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Top edge in pixels of the window's visible display frame, or 0 without an activity.
     */
    private int getWindowTopOffset() {
        Rect rect = new Rect();
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            return rect.top;
        }
        return 0;
    }

    /**
     * Looks up the platform dimension by name; returns -1 when the resource is not found, which
     * would enlarge a height it is subtracted from by one pixel.
     */
    private int getStatusBarResHeight() {
        int result = -1;

        //获取status_bar_height资源的ID
        int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取相应的尺寸值
            result = mActivity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reflects only the last multi-window bus event, not a live query of the activity.
     */
    public boolean isInMultiWindowMode() {
        return mInMultiWindowMode;
    }

    /**
     * True only with multi-window set and the activity's configuration in landscape; each step of
     * the chain is null-checked before reading orientation.
     */
    public boolean isInMultiWindowModeAndLand2() {

        return (mActivity != null && mActivity.getResources() != null && mActivity.getResources().getConfiguration() != null && isInMultiWindowMode() && mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Width in pixels of the window's visible display frame, used as the player width in
     * split-screen; 0 without an activity.
     */
    private int getFrameWidth2() {
        Rect outRect = new Rect();
        if (mActivity != null) {
            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

            int width = outRect.width();
            LogUtils2.d("SPLIT_SCREEN", "getFrameWidth-width:" + width);
            return width;
        }

        return 0;
    }

}
