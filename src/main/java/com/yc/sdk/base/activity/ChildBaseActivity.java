/*
 * Base activity for child-mode screens that ties the page lifecycle to services looked up through
 * ServiceManager. onCreate sets up immersive and notch handling, registers an inflater factory in
 * the XXYK variant, turns on the page frame's title bar and fixes the orientation from intent
 * parameters. onResume and onPause pair up UT page tracking, the duration timer, the audio bar
 * hook and background music. Layouts go either through PageLayoutHelper or straight to the window,
 * and the root view is kept for notch padding. Subclasses supply the UT page name, SPM and args,
 * and override the boolean hooks to switch features on or off.
 */
package com.yc.sdk.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.ChildModeChecker;
import com.yc.sdk.base.GlobalFlags;
import com.yc.sdk.base.fragment.PageLayoutHelper;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.IAutoSize;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IDurationManager;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IScreen;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.permission.PermissionCompatActivity;
import com.yc.sdk.screen.NotchScreenHelper;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.screen.core.OnNotchCallBack;
import com.yc.sdk.widget.DelayedSoundPlayer;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;

public abstract class ChildBaseActivity extends PermissionCompatActivity implements OnNotchCallBack {
    private static final int CUSTOM_DENSITY_PAD = 768;
    private static final int CUSTOM_DENSITY_PHONE = 360;
    public static String KEY_CHECK_DURATION = "isCheckDuration";
    public static String KEY_ORIENTATION = "orientation";
    private DelayedSoundPlayer bgmComponent;
    private View contentRootView;

    private boolean isPaused;
    private boolean isResume;
    private NotchProperty notchProperty;
    /**
     * Density and scaled density as they were before the first custom-density call. Zero means not
     * yet captured; the two values are kept so that their ratio can carry the user's font scale
     * into every later recalculation.
     */
    private float sNonCompatDensity;
    private float sNonCompatScaledDensity;
    private String uriCheckDuration;
    private String uriOrientation;
    /**
     * Set when a duration timer is started, so stopCheckDuration still stops it even if
     * isCheckDuration has turned false while the page was resumed.
     */
    private boolean durationStarted;

    public String spmFrom;

    protected PageLayoutHelper pageFrame = new PageLayoutHelper();

    protected boolean isCheckDuration() {
        // The duration check runs only while ChildConfig reports that it is not ready.
        return !ChildConfig.getInstance().isReady();
    }

    public PageLayoutHelper getPageFrame() {
        return pageFrame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ChildModeChecker.detectChildMode();
        // Runs before super.onCreate with isInit true, so notch type 2 uses fullScreenOnAttach
        // here and fullScreenWithStatus on every later call.
        setImmersiveImpl(true);
        IResourceService service = ServiceManager.getService(IResourceService.class);
        if (SdkServiceLocator.isXXYK()&&service != null) {
            // Registered before super.onCreate, so the factory is in place before any layout is
            // inflated.
            service.registerInflaterFactory(this);
        }
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(true);

        // Sets orientation through super.setRequestedOrientation, because this class's override
        // drops requests when orientation switching is supported.
        checkOrientation();

        // Pages that opt out of auto tracking are marked skipped, so the UT tracker does not
        // record them on its own.
        if (!isAutoTrackPage())
            UTAnalytics.getInstance().getDefaultTracker().skipPage(this);

        // The player exists only if needBgm was true at creation. Without it, startBgm and stopBgm
        // do nothing, even if needBgmCurrent returns true later.
        if (needBgm())
            bgmComponent = new DelayedSoundPlayer(getBgmDelay());

    }

    @Override
    public void setContentView(int layoutResID) {
        // By default the layout goes through the page frame, which supplies the title bar and
        // state view.
        setContentView(layoutResID, true);
    }

    /**
     * 请使用setContentView(layoutResID, true);
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Keeps the view as the content root so notch padding can later be applied to it.
        setContentRootView(view);
    }

    public void setContentView(int layoutResID, boolean useFrame) {
        if (useFrame) {
            pageFrame.attachToActivity(this, layoutResID);
        } else {
            // Because the layout is inflated with a null parent, the root element's layout_
            // attributes from XML are not applied.
            View inflate = LayoutInflater.from(this).inflate(layoutResID, null);
            setContentView(inflate);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger2.debug("onConfigurationChanged " + this);
        super.onConfigurationChanged(newConfig);
        // A configuration change can reset the window's system UI flags, so immersive mode is
        // applied again, and density is recalculated when an IAutoSize service exists.
        setImmersiveImpl(false);
        if (ServiceManager.getService(IAutoSize.class) != null){
            ServiceManager.getService(IAutoSize.class).handleDensity(this, this + " onConfigurationChanged");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        isPaused = false;
        if (GlobalFlags.active)
            trackPageUT(true);
        if (GlobalFlags.active) {
            // Taken after the page-appear call above, so it reads the tracker's SPM for this page
            // on each resume.
            spmFrom = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(this);
        }
        setImmersiveImpl(false);
        startCheckDuration();
        IScreen screen = ServiceManager.getService(IScreen.class);
        if (screen != null) {
            screen.handleResumeScreening(this);
        }
        if (needAudioBar()) {
            IAudioBar bar = ServiceManager.getService(IAudioBar.class);
            if (bar != null) {
                bar.handleResume(this);
            }
        }

        // Subclasses can override needBgmCurrent to skip music on a given resume without dropping
        // the player made in onCreate.
        if (needBgmCurrent()) {
            startBgm();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only in the XXYK variant, density is applied again after returning from another
        // activity.
        if (ServiceManager.getService(IAppConfig.class).isXXYK()){
            ServiceManager.getService(IAutoSize.class).handleDensity(this, this + " onActivityResult");
        }
    }

    protected boolean needBgmCurrent() {
        return needBgm();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger2.debug("onWindowFocusChanged " + hasFocus + " this " + this);
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, applies immersive mode again on the
        // non-init path.
        if (hasFocus)
            setImmersiveImpl(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        isPaused = true;
        // Mirrors onResume: the disappear tracking, the duration timer and the music stop when the
        // page leaves the foreground.
        if (GlobalFlags.active)
            trackPageUT(false);
        stopCheckDuration();
        stopBgm();
    }

    /**
     * True marks the page as appearing and opens a UT session with the page name, SPM and args.
     * False first pushes the current args as page properties, so values changed during the visit
     * are recorded before the disappear event.
     */
    protected void trackPageUT(boolean appearOrDisappear) {
        if (!isAutoTrackPage()) {
            return;
        }
        if (appearOrDisappear) {
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(this);
            ServiceManager.getService(IUTBase.class).startSessionForUt(this, getUTPageName(), getUTPageSPM(), getUTPageArgs());
        } else {
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, getUTPageArgs());
            AnalyticsTracker.pageDisAppear(this);
        }
    }

    public abstract HashMap<String, String> getUTPageArgs();

    @NonNull
    public abstract String getUTPageName();

    @NonNull
    public abstract String getUTPageSPM();

    public boolean isAutoTrackPage() {
        return true;
    }

    protected boolean isChangeDensity() {
        return true;
    }

    public boolean isFullScreen() {
        return true;
    }

    /**
     * 是否支持横竖屏切换
     */
    public boolean isSupportChangeOrientation() {
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When switching is supported, outside requests are ignored, so the sensor orientation
        // chosen in checkOrientation stays in force.
        if (!isSupportChangeOrientation()) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 是否需要音频条
     */
    protected boolean needAudioBar() {
        return true;
    }

    /**
     * 是否播放背景音乐
     */
    protected boolean needBgm() {
        return false;
    }

    protected void startCheckDuration() {
        if (isCheckDuration()) {
            // Loads the local duration config before the timer starts.
            ServiceManager.getService(IDurationManager.class).getLocalDurationConfig();
            ServiceManager.getService(IDurationManager.class).startDuration();
            durationStarted = true;
        }
    }

    protected void stopCheckDuration() {
        // Example: the config becomes ready while the page is resumed. isCheckDuration then
        // returns false, but durationStarted is still true, so the timer is stopped anyway.
        if (isCheckDuration() || durationStarted) {
            ServiceManager.getService(IDurationManager.class).stopDuration();
            durationStarted = false;
        }
    }

    public boolean needDrawListener() {
        return false;
    }

    public void onCardDraw(TUrlImageView urlImageView) {
    }

    /**
     * A non-empty string extra wins over the URI query parameter of the same key. The result is
     * defaultValue when there is no intent or neither source has the key.
     */
    protected String getParamFromIntent(String key, String defaultValue) {
        Intent intent = getIntent();
        String value = null;
        if (intent != null) {
            value = intent.getStringExtra(key);
            if (TextUtils.isEmpty(value)) {
                if (intent.getData() != null) {
                    value = intent.getData().getQueryParameter(key);
                }
            }
        }
        // Only null falls back to the default. A URI such as ?orientation= yields an empty string,
        // and that empty string is returned.
        return value != null ? value : defaultValue;
    }

    /**
     * 处理导航栏
     */
    public void onInitTitleBar(TitleBar titleBar) {
    }

    /**
     * 处理页面顶层空信息
     */
    public void onInitStateView(PageStateView pageStateView) {

    }

    private void checkOrientation() {
        if (isSupportChangeOrientation()) {
            if (getUriPortrait()) {
                // The sensor variants let the device flip between the two directions of the chosen
                // orientation.
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
    }

    protected boolean isUriCheckDuration() {
        if (TextUtils.isEmpty(uriCheckDuration)) {
            // The value is cached. An empty cached value is read again on each call. The default
            // is "true", so only an explicit other value, such as "false", turns the check off.
            uriCheckDuration = getParamFromIntent(KEY_CHECK_DURATION, "true");
        }
        return "true".equals(uriCheckDuration);
    }

    /**
     * Only the exact value "portrait" gives portrait. A missing value falls back to "landscape".
     */
    private boolean getUriPortrait() {
        if (TextUtils.isEmpty(uriOrientation)) {
            // An empty parameter leaves the cache empty, so the lookup repeats, and the result is
            // landscape because only "portrait" matches.
            uriOrientation = getParamFromIntent(KEY_ORIENTATION, "landscape");
        }
        return "portrait".equals(uriOrientation);
    }

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Makes sure the system UI visibility listener is installed only once per activity, since this
     * method runs on every resume and focus gain.
     */
    boolean hasSetListener = false;
    /**
     * Set once the notch padding is applied and never reset, so the padding is added at most once
     * per activity.
     */
    private boolean isSetNotch = false;

    /**
     * 设置沉浸式模式
     */
    private void setImmersiveImpl(boolean isInit) {
        // Type 3 leaves the window untouched, including the action bar and the visibility
        // listener.
        if (getNotchType() == 3) {
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getNotchType() == 2) {
            if (isInit) {
                NotchScreenHelper.getInstance().fullScreenOnAttach(getWindow(), this);
            } else {
                NotchScreenHelper.getInstance().fullScreenWithStatus(getWindow());
            }
        } else if (getNotchType() == 1) {
            NotchScreenHelper.getInstance().applyFullScreenForActivity(this);
        }
        if (!hasSetListener) {
            hasSetListener = true;
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener((visibility) -> {
                // When the HIDE_NAVIGATION bit clears, for example after the user swipes the
                // navigation bar in, immersive mode is applied again.
                if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    setImmersiveImpl(false);
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 展示一个全屏的 Dialog
     */
    public void showFullscreenDialog(Dialog dialog) {
        // Shows the dialog in immersive mode so it does not bring back the system bars over a
        // full-screen page.
        DialogDisplay.showImmersive(dialog, this);
    }

    public <T extends View> T findById(int id) {
        return findViewById(id);
    }

    protected long getBgmDelay() {
        return DelayedSoundPlayer.DEFAULT_DELAY;
    }

    public void startBgm() {
        if (bgmComponent != null)
            bgmComponent.start();
    }

    public void stopBgm() {
        if (bgmComponent != null)
            bgmComponent.stop();
    }

    public boolean isResume() {
        return isResume;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * 按给定的设计宽度（平板用 padwidth）重新计算屏幕密度
     */
    protected void setCustomDensityInternal(boolean compatWithWidth, int compatDensity, int padwidth) {
        // Changes the Resources' shared DisplayMetrics in place, then ScreenUtils.refreshDensity
        // picks up the new values.
        DisplayMetrics appDisplayMetrics = getResources().getDisplayMetrics();

        // Captured on the first call only, so repeated calls keep scaling from the original values
        // rather than from already changed ones.
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appDisplayMetrics.density;
            sNonCompatScaledDensity = appDisplayMetrics.scaledDensity;

        }

        // compatWithWidth true always divides the long side: width in landscape, height in
        // portrait. False divides the short side. Example: a 2340x1080 landscape phone with true
        // and 360 gives 2340/360 = 6.5, and with false gives 1080/360 = 3.0. Tablets use padwidth
        // as the divisor instead.
        float targetDensity = compatWithWidth
                ? (float) (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                appDisplayMetrics.widthPixels : appDisplayMetrics.heightPixels) / (DeviceUtil.isTablet() ? padwidth : compatDensity)
                : (float) (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE?
                appDisplayMetrics.heightPixels: appDisplayMetrics.widthPixels) / (DeviceUtil.isTablet() ? padwidth : compatDensity);
        // 160 dpi is Android's baseline density of 1.0, so 6.5 becomes 1040.
        int targetDensityDpi = (int) (160 * targetDensity);
        // Keeps the user's font scale. With originals of 3.0 and 3.3, a target of 6.5 gives 6.5 ×
        // 1.1 = 7.15.
        float targetScaleDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);

        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaleDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
        ScreenUtils.refreshDensity();

    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // Stores the notch result; adapterNotchScreen(View) does nothing until this callback has
        // run.
        this.notchProperty = notchProperty;
    }

    public NotchProperty getNotchProperty() {
        return notchProperty;
    }

    public View getContentRootView() {
        return contentRootView;
    }

    public void setContentRootView(View contentRootView) {
        this.contentRootView = contentRootView;
    }

    public void adapterNotchScreen(View rootView) {
        Logger2.debug("adapterNotchScreen "+notchProperty+"rootView "+rootView);
        if (notchProperty != null && !isSetNotch) {
            int tempMarginTop = notchProperty.getMarginTop();
            // A margin of zero means no notch inset, so no padding is added and isSetNotch stays
            // false.
            if (tempMarginTop != 0) {
                adapterNotchScreen(rootView, tempMarginTop);
            }
        }
    }


    public boolean isSetNotch() {
        return isSetNotch;
    }

    public void adapterNotchScreen(View rootView, int paddingStatus) {
        if (rootView != null && !isSetNotch) {
            isSetNotch = true;
            Logger2.debug("adapterNotchScreen height:" + paddingStatus);
            boolean isPortrait = isPortrait(this);
            // In portrait the inset goes on the top padding, otherwise on the left. Example: a
            // portrait top padding of 10 with an inset of 80 becomes 90, while left, right and
            // bottom stay the same.
            rootView.setPadding(isPortrait ? rootView.getPaddingLeft() : rootView.getPaddingLeft() + paddingStatus,
                    isPortrait ? rootView.getPaddingTop() + paddingStatus : rootView.getPaddingTop(),
                    rootView.getPaddingRight(),
                    rootView.getPaddingBottom());
        }
    }

    private boolean isPortrait(Activity host) {
        return host.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 沉浸式类型：1、2 时由 NotchScreenHelper 处理，3 时不处理。
     */
    protected int getNotchType() {
        // The default of 2 selects the NotchScreenHelper full-screen path with its separate init
        // and later calls in setImmersiveImpl.
        return 2;
    }
}
