/*
 * Starts the app in each of its processes and holds process-wide state and helpers that screens
 * reach through static members. The constructor starts the init timer and registers providers and
 * subtitle sizes. Then attachBaseContext and onCreate run: initEnv identifies the process, stores
 * the application in mApp and registers service factories, and the work then splits by process.
 * The main process runs initMainProcess; the download and channel processes get only analytics and
 * device info, plus push in the channel one. The preference, download-manager and bean-loader
 * helpers read mApp, so they need initEnv to have run.
 */
package com.dalroria.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.analytics.utils.Logger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.ServiceLocator;
import com.yc.module.common.voice.VoiceInitializer;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.player.IPlayerLog;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.flutter.FlutterSwitch;
import com.yc.sdk.module.NetWorkChangReceiver;
import com.youku.core.context.AppContext;
import com.youku.core.process.ProcessUtils;
import com.youku.middlewareservice.provider.analytics.AnalyticsProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.middlewareservice_impl.provider.info.DeviceInfoProviderImpl;
import com.youku.onearchdev.WhiteListManager;
import com.youku.pbplayer.base.crypto.PbConfig;
import com.youku.phone.DebugKitInitializer;
import com.youku.player.plugins.subtitle.font.DeviceFontSet;
import com.youku.player.plugins.subtitle.font.DpScaleConfig;
import com.youku.player.plugins.subtitle.font.FontScaleSet;
import com.youku.player.plugins.subtitle.font.FontSizes;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.axp.playinfo.request.api.UpsApiProvider;
import com.youku.privacymanager.api.PrivacyManager;
import com.dalroria.android.cms.CmsFactoryRegistry;
import com.dalroria.android.accs.AccsInitializer;
import com.dalroria.android.Donwload.DownloadManager;
import com.dalroria.android.HomePage.UpdateResult;
import com.dalroria.android.boot.SafeModeManager;
import com.dalroria.android.flutter.FlutterInit;
import com.dalroria.android.init.ActivityManager;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.Init.InitResult;
import com.dalroria.android.init.ProjectBootConfig;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.idle.YoukuIdleExecutor;
import com.dalroria.android.init.task.AnalyticsInitTask;
import com.dalroria.android.init.task.CrashReporterInit;
import com.dalroria.android.init.task.DeviceInfoInitTask;
import com.dalroria.android.manager.AppMonitorManager;
import com.dalroria.android.manager.KeepAliveManager;
import com.dalroria.android.multidex.MultiDexApplication;
import com.dalroria.android.phenix.OssFinalUrlInspector;
import com.dalroria.android.playback.soloader.SoArchiveUtils;
import com.dalroria.android.playback.soloader.SoUncompressor;
import com.dalroria.android.provider.AnalyticsProviderImpl2;
import com.dalroria.android.provider.AppInfoProviderImpl;
import com.dalroria.android.push.PushBootstrap;
import com.dalroria.android.route.RouteInit;
import com.dalroria.android.services.ServiceFactory2;
import com.dalroria.android.solid.SolidConfig;
import com.dalroria.android.solid.SolidInitializer;
import com.dalroria.android.solid.SolidStatus;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.utils.autosize.AutoSizeManager;
import com.draralor.netBeanLoader.BeanLoaderImpl;
import com.draralor.netBeanLoader.IBeanLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mtopsdk.mtop.intf.Mtop;

public class DalroRiaApplication extends MultiDexApplication {

    /**
     * Checked at the start of nearly every method: when it holds a replacement that supports the
     * method's key, the call is forwarded to it with the arguments, and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "DalroRiaApplication";
    /**
     * False until initDebugSwitch copies the debugger's state near the end of initEnv, so code
     * that runs earlier sees false.
     */
    public static boolean DEBUG = false;
    /**
     * Volatile, so a value written by one thread is seen by others without locking.
     */
    public static volatile Mtop instanceYouku;

    /**
     * Wall-clock ms taken in initMainProcess, so it stays 0 in the other processes.
     */
    public static long startTime;
    /**
     * True only when the process name equals the package name; set in initIdentify.
     */
    public boolean isMainProcess;
    /** When the splash (welcome) screen was created, in ms; 0 until it is. */
    public long mWelCreateStartTime;
    /**
     * Set in initIdentify; also the prefix of the process names for download, channel and
     * leakcanary.
     */
    public static String packageName;
    public static boolean showUpdateDialogFlag = true;
    public static boolean sPageStillExist = false;
    /**
     * Name of the running process, read in initIdentify before any branching on process type.
     */
    public static String processName;

    /**
     * Set in initEnv before any factory registration; the static helpers below read it, so calls
     * that come before onCreate see null.
     */
    public static Application mApp;
    /** Base of "res://" image URIs; a drawable id is appended. Set with the package name. */
    public static String resBaseUrl;
    /** Click and prompt sounds of the main process. */
    public static SoundPlayer soundPlayer;
    /** Font colours of the theme in use; null until a theme supplies them. */
    public static ThemeColorJsonBean.ThemeFontColor themeFontColor;
    /** Folder of the app's stored files, such as downloaded themes. */
    public static String storagePath;
    /** User agent of the app's web views; null keeps the web view's own. */
    public static String userAgent;
    /** The last /v2/init answer. */
    public static InitResult initResult;
    /** The last upgrade check answer. */
    public static UpdateResult updateResult;
    // State that the screens share.
    public static boolean appReady;
    public static boolean mainActive;
    public static boolean pendingExit;
    public static boolean isHomePageAlive;
    public static boolean needRefresh;
    public static boolean isShowAnimation;
    public static boolean showAudioWindow;
    public static boolean forceUpdateShowing;
    public static boolean recommendClosed;
    public static boolean popupFloatFlag;
    public static boolean guidePageShown;
    public static boolean playedFromGuide;
    public static boolean loggedIn;
    public static boolean loginStateChanged;
    public static boolean vipStateChanged;
    public static boolean babyInfoChanged;
    public static boolean backToDesktop;
    private static DownloadManager downloadManager;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance. It is built with
     * mApp, so a first call before initEnv passes null.
     */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(mApp);
        }
        return downloadManager;
    }

    /** A new loader each call, since every caller sets its own callback. */
    public static IBeanLoader getBeanLoader() {
        return BeanLoaderImpl.create(mApp);
    }

    /** The activity that last registered itself as the current one; held weakly. */
    private static java.lang.ref.WeakReference<Activity> currentActivity;

    /**
     * Each call replaces the reference; the previous activity is no longer reachable through it.
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new java.lang.ref.WeakReference<>(activity);
    }

    /** Starts an activity from any context; a failure is logged, not thrown. */
    public static void launchActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws; an activity context can start it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "launchActivity failed: " + e);
        }
    }

    /**
     * Null activity or intent returns silently; a failure to start, such as no matching activity,
     * is logged instead of thrown.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startActivityForResult failed: " + e);
        }
    }

    /**
     * Every helper below reads the default preferences of mApp, so they need initEnv to have set
     * it.
     */
    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(mApp);
    }

    public static void savePreference(String key, String value) {
        // apply writes to disk asynchronously; the new value is readable in memory at once.
        preferences().edit().putString(key, value).apply();
    }

    public static void savePreference(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /**
     * A missing key gives the empty string, not null.
     */
    public static String getPreference(String key) {
        return preferences().getString(key, "");
    }

    /**
     * A missing key gives false.
     */
    public static boolean getBooleanPreference(String key) {
        return preferences().getBoolean(key, false);
    }

    /**
     * A missing key gives 0.
     */
    public static int getIntPreference(String key) {
        return getIntPreference(key, 0);
    }

    public static int getIntPreference(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    /** Size in bytes of the downloaded upgrade package of a version, as text; "" when unknown. */
    public static String getApkSize(String version) {
        // The key is the version with a fixed prefix: version "2.1" is read from "apk_size_2.1".
        return getPreference("apk_size_" + version);
    }

    public static void saveApkSize(String version, long size) {
        // Stored as text: a size of 1048576 saves "1048576" under "apk_size_" plus the version.
        savePreference("apk_size_" + version, String.valueOf(size));
    }

    /** The app font. */
    public static Typeface getTypeface() {
        return SdkServiceLocator.getFont().getTypeFace();
    }

    /** Ends the app's process at once. */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Runs before attachBaseContext and onCreate, so the init timer covers the whole start.
     * Providers and subtitle sizes are registered here so that they are in place before any
     * onCreate code reads them.
     */
    public DalroRiaApplication() {
        super();
        getStartUpManager().startInitTimer();
        InitMonitor.logPlain("DalroRiaApplication new");
        initOneServiceImpl();
        initSubtitleSize();
    }

    /**
     * The start-up manager is a process-wide singleton; the constructor, record and
     * initMainProcess all reach the same timer and init state through it.
     */
    private AppInitializer getStartUpManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32129")) {
            return (AppInitializer) change.ipc$dispatch("32129", new Object[]{this});
        }
        return AppInitializer.getInstance();
    }

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32150")) {
            change.ipc$dispatch("32150", new Object[]{this});
            return;
        }
        super.onCreate();
        // Registered first so the shared app context holds the application before any initializer
        // below asks for it.
        AppContext.setApplication(this);
        try {
            // When the stored share-language key exists, it is blanked with a synchronous commit
            // and English playback mode is switched off; any failure here is swallowed, so
            // start-up goes on.
            if (ChildConfig.getInstance().getPreferences().contains("yk_child_share_language")) {
                ChildConfig.getInstance().getPreferences().edit().putString("yk_child_share_language", "").commit();
                AppPreferences.setNeedPlayEnglishMode(false);
            }
        } catch (Throwable e) {
        }
        //关闭android p弹框
        closeAndroidPDialog();
        // Timer marks like this one let the start-up manager measure each stage of onCreate.
        record("onCreateS");
        // Must come before the process checks below, since it sets isMainProcess and processName.
        initEnv();
        UpsApiProvider.setMq("1");
        // On API above 23, replaces the process VM policy with one built from a fresh builder.
        if (android.os.Build.VERSION.SDK_INT > 23) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        if (isMainProcess) {
            // Privacy, solid and the player libraries are set up only in the main process, ahead
            // of initMainProcess, which runs after them.
            PrivacyManager.getInstance().init(this, "xxyk");
            Log.e("XXYKP", "YKCD DalroRiaApplication.onCreate isMainProcess");
            if (SolidConfig.INSTANCE.shouldDisableMonitor()) {
                com.taobao.monitor.impl.common.MonitorSwitches.ps = false;
            }
            SolidInitializer.INSTANCE.initSolid(this);
            // Player native libraries are unpacked only when that player is enabled.
            if (SoArchiveUtils.isAliPlayerEnabled()) {
                SoUncompressor.uncompressAllPlayerSo(this);
            }
            initMainProcess();
        } else {
            // Any other process, such as leakcanary, gets no extra set-up beyond the common steps
            // above.
            if (isDownloadProcess()) {
                initDownloadProcess();
            } else if (isChannelProcess()) {
                initChannelProcess();
            }
        }
        record("ApplicationEnd");
    }


    /**
     * 注册1system能力的实现
     */
    private void initOneServiceImpl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32144")) {
            change.ipc$dispatch("32144", new Object[]{this});
            return;
        }
        // Each provider is given an implementation class to use; this happens in the constructor,
        // so it is done before any onCreate code calls them.
        AppInfoProvider2.inject(AppInfoProviderImpl.class);

        AnalyticsProvider.inject(AnalyticsProviderImpl2.class);

        DeviceInfoProvider.inject(DeviceInfoProviderImpl.class);
    }

    private void initSubtitleSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32145")) {
            change.ipc$dispatch("32145", new Object[]{this});
            return;
        }
        // Each DpScaleConfig pairs a size in dp with a scale factor, three per set. The pad small
        // set repeats the phone medium set's values.
        FontScaleSet phoneSmallSet = new FontScaleSet(
                new DpScaleConfig(14.0f, 0.63f),
                new DpScaleConfig(16.0f, 0.72f),
                new DpScaleConfig(18.0f, 0.83f)
        );
        FontScaleSet phoneMediumSet = new FontScaleSet(
                new DpScaleConfig(18.0f, 0.83f),
                new DpScaleConfig(22.0f, 1.00f),
                new DpScaleConfig(26.0f, 1.20f));
        // The small set fills both the first and the third slot, for phone and pad alike.
        DeviceFontSet phoneDeviceFontSet = new DeviceFontSet(phoneSmallSet, phoneMediumSet, phoneSmallSet);
        FontScaleSet padSmallSet = new FontScaleSet(
                new DpScaleConfig(18.0f, 0.83f),
                new DpScaleConfig(22.0f, 1.00f),
                new DpScaleConfig(26.0f, 1.20f)
        );
        FontScaleSet padMediumSet = new FontScaleSet(new DpScaleConfig(24.0f, 1.10f),
                new DpScaleConfig(28.0f, 1.27f),
                new DpScaleConfig(32.0f, 1.45f));
        DeviceFontSet padDeviceFontSet = new DeviceFontSet(padSmallSet, padMediumSet, padSmallSet);
        // Stored on the shared FontSizes singleton, where player code reads the phone or pad
        // table.
        FontSizes.INSTANCE.setPhoneSet(phoneDeviceFontSet);
        FontSizes.INSTANCE.setPadSet(padDeviceFontSet);

    }


    /**
     * 关闭android P弹框
     */
    private void closeAndroidPDialog() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32127")) {
            change.ipc$dispatch("32127", new Object[]{this});
            return;
        }
        // Only on API above 27. Each reflective step has its own try block, so a failure in the
        // first does not skip the second.
        if (Build.VERSION.SDK_INT > 27) {
            try {
                @SuppressLint("PrivateApi")
                Class clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Class aClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                // currentActivityThread is static, so it is invoked with a null receiver.
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Marks the hidden-API warning as already shown on the current ActivityThread.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void initChannelProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32133")) {
            change.ipc$dispatch("32133", new Object[]{this});
            return;
        }
        // Analytics is started with false here, as in the download process; the main process
        // passes true.
        AnalyticsInitTask.initAnalytics(this, false);
        DeviceInfoInitTask.initDeviceInfo();
        // Only the channel process connects ACCS and starts push.
        AccsInitializer.initAccs(this);
        PushBootstrap.init(this);
    }

    private void initDownloadProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32136")) {
            change.ipc$dispatch("32136", new Object[]{this});
            return;
        }
        AnalyticsInitTask.initAnalytics(this, false);
        DeviceInfoInitTask.initDeviceInfo();
    }

    private void initMainProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32141")) {
            change.ipc$dispatch("32141", new Object[]{this});
            return;
        }
        // The order matters: safe mode and the crash reporter come early, and the start-up manager
        // is initialized before start() or the deferred flag is set.
        record("initMainProcessS");
        // Runs before SafeModeManager, so the device score it may reset is already corrected.
        handleExceptionScore();
        SafeModeManager.init(this);
        // Created here, once AppInfo2 holds the application set in initEnv, which SoundPlayer
        // needs.
        soundPlayer = SoundPlayer.getInstance();
        startTime = System.currentTimeMillis();
        // The callback runs once, for the first activity created. Screen and auto-size data come
        // from that activity, and the idle tasks are held back 15 seconds after it.
        ActivityManager.registerFirstCreateCallback(this, new ActivityManager.OnFirstCreateCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onFirstCreated(Activity activity, Bundle savedInstanceState) {
                IpChange callbackChange = $ipChange;
                if (AndroidInstantRuntime.support(callbackChange, "11828")) {
                    callbackChange.ipc$dispatch("11828", new Object[]{this, activity, savedInstanceState});
                    return;
                }
                PlayPreStats.getInstance().sourceType = activity.getClass().getSimpleName();
                AutoSizeManager.getInstance().init(activity);
                //初始化屏幕信息
                ScreenUtils.initScreenInfo(activity);
                Logger2.error(TAG, "firstActivity: " + activity.getClass().getSimpleName() + " savedInstanceState=" + savedInstanceState);
                // new Handler() binds to the looper of the calling thread, so the runnable runs on
                // that thread after 15 * 1000 = 15000 ms.
                new Handler().postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange runChange = $ipChange;
                        if (AndroidInstantRuntime.support(runChange, "23213")) {
                            runChange.ipc$dispatch("23213", new Object[]{this});
                            return;
                        }
                        InitMonitor.logPlain("首个activity create后15秒 idle启动");
                        // Starts the idle executor's deferred tasks.
                        YoukuIdleExecutor.instance.start();
                    }
                }, 15 * 1000);
            }
        });
        ActivityManager.registerLifecycleCallbacks(this);
        AppMonitorManager.getInstance().initialize(this);
        KeepAliveManager.getInstance();

        record("motuInitE");

        CrashReporterInit.init();

        // On special devices the privacy flag is forced true and player downloads are turned off;
        // of the two task-count calls, the later one, 4, is the one left in place.
        if (ChildConfig.isSpecialDevice()) {
            AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
            PbConfig.setMaxTaskCount(10);
            PbConfig.setMaxTaskCount(4);
            PbConfig.setDownloadEnabled(false);
        }

        // Read once, after the special-device override above, so that override counts; the
        // start-up tasks, analytics, the ApmTask notice and the resource manager all branch on
        // this one value.
        final boolean shouldShowPrivacy = PrivacyHelp.shouldShowPrivacy();

        final AppInitializer startUpManager = getStartUpManager();
        startUpManager.initialize(new ProjectBootConfig());
        if (shouldShowPrivacy) {
            // When the check is false, the start-up tasks are not run now; needsDeferredInit
            // records that they are still owed.
            startUpManager.start();
        } else {
            startUpManager.needsDeferredInit = true;
        }
        if (shouldShowPrivacy) {
            AnalyticsInitTask.initAnalytics(this, true);
        }
        RouteInit.init();
        // 初始化Flutter
        if (SolidStatus.Companion.isFlutterReady() && !SoArchiveUtils.isFlutterEnabled()) {
            FlutterInit.init(this);
        }

        if (shouldShowPrivacy) {
            // Releases any start-up task that waits on "ApmTask"; it is sent only when start() was
            // called above.
            startUpManager.notifyWaitable("ApmTask");
        }

        NetWorkChangReceiver.registerReceiver();

        // 初始化兼容适配白名单配置
        WhiteListManager.getInstance().init();
        // The debug kit loads only in a debug build whose app_rule_check string is not "true".
        if (Debugger.INSTANCE.isDebug() && !"true".equals(getResources().getString(R.string.app_rule_check))) {
            DebugKitInitializer.init(this);
        }
        FlutterSwitch.enabled = true;

        VoiceInitializer.init();

        com.alibaba.wireless.aliprivacyext.a_2.init(this);
        if (shouldShowPrivacy) {
            com.dalroria.android.resource.ResourceManager.getInstance().init();
        }
        // Global image-view settings, so they must be set before any image view loads.
        TUrlImageView.skipAutoSizeGlobally(true);
        TUrlImageView.setGlobalFinalUrlInspector(new OssFinalUrlInspector());
        // The CMS model factories, which every CMS page needs, whichever page opens first.
        CmsFactoryRegistry.getInstance();

        record("initMainProcessE");
        // The final mark adds the start-up manager's world-time string to the log.
        InitMonitor.log("applicationEnd " + getWorldTimeStr());
    }


    private void handleExceptionScore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32131")) {
            change.ipc$dispatch("32131", new Object[]{this});
            return;
        }
        // A stored score above 99 is reset to -1: 150 becomes -1, while 99 is kept.
        if (AppPreferences.getDeviceScoreNew() > 99) {
            AppPreferences.setDeviceScoreNew(-1);
        }
    }

    private void initEnv() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32137")) {
            change.ipc$dispatch("32137", new Object[]{this});
            return;
        }
        // Runs before mApp is set; it reads the package name, files folder and process name
        // straight from this instance.
        initIdentify();
        mApp = this;
        AppInfo2.setApplication(this);
        // DEBUG is still its default false here; initDebugSwitch sets the real value at the end of
        // this method.
        Logger2.setDebugMode(DEBUG);
        Logger2.setTag("XXYK");

        Downloader.init(this);


        initBussConfig();

        // Registered before initDebugSwitch, which looks up IPlayerLog through ServiceManager.
        ServiceManager.registerMainFactory(new ServiceLocator());
        ServiceManager.addFactory(new ServiceFactory2());
        initDebugSwitch();
    }


    private void initBussConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32132")) {
            change.ipc$dispatch("32132", new Object[]{this});
            return;
        }
        // All three feature flags are set on, in every process, since initEnv runs before the
        // process branch.
        FeatureFlags.featureOne = true;
        FeatureFlags.featureTwo = true;
        FeatureFlags.featureThree = true;
    }

    private String getWorldTimeStr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32130")) {
            return (String) change.ipc$dispatch("32130", new Object[]{this});
        }
        return getStartUpManager().getWorldTimeStr();
    }


    private void initDebugSwitch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32135")) {
            change.ipc$dispatch("32135", new Object[]{this});
            return;
        }
        // From here on DEBUG matches the debugger in every process, since initEnv runs before the
        // process branch.
        DEBUG = Debugger.INSTANCE.isDebug();
        Logger2.error(TAG, "DEBUG=" + DEBUG);

        com.yc.sdk.base.AppInfo2.setDebug(DEBUG);
        // debug包直接开启；
        // release包可在values/strings.xml中将app_enable_debug的值设置为true来开启
        com.yc.sdk.base.AppInfo2.setEnabled(DEBUG || "true".equals(getResources().getString(R.string.app_enable_debug)));
        IPlayerLog playerLog = ServiceManager.getService(IPlayerLog.class);
        // The player log service may be absent; only then is its debug mode left as it is.
        if (playerLog != null) {
            playerLog.setDebugMode(DEBUG);
        }
        Logger2.setDebugMode(DEBUG);
        // Analytics logging follows its own flag, not DEBUG.
        if (SimpleBaseFlags.analyticsDebug) {
            Logger.setDebug(true);
        }

        if (DEBUG) {
            PlayerLog.setDebugMode(true);
        }
    }


    /**
     * The context argument is not read; the name comes from ProcessUtils and may be null, which
     * initIdentify treats as not the main process.
     */
    public static String getCurProcessName(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32128")) {
            return (String) change.ipc$dispatch("32128", new Object[]{context});
        }
        //get current process name
        String currentProcessNamme = ProcessUtils.getCurrentProcessName();
        return currentProcessNamme;
    }

    @Override
    protected void attachBaseContext(Context base) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32126")) {
            change.ipc$dispatch("32126", new Object[]{this, base});
            return;
        }
        // The start mark is taken before the framework attaches the base context, so this stage's
        // time includes that call.
        record("attachS");
        super.attachBaseContext(base);
        // Stores the base context for code that needs one before onCreate.
        AppContext.setBaseContext(base);
        record("attachSuperE");
    }

    public void record(String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32157")) {
            change.ipc$dispatch("32157", new Object[]{this, action});
            return;
        }
        // All marks go to the single start-up manager's timer, in call order.
        getStartUpManager().getInitTimer().record(action);
    }


    private void initIdentify() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32139")) {
            change.ipc$dispatch("32139", new Object[]{this});
            return;
        }
        processName = getCurProcessName(this);
        Log.e(TAG, "initIdentify,processName:" + processName);
        packageName = getPackageName();
        resBaseUrl = "res://" + packageName + "/";
        storagePath = getFilesDir().getAbsolutePath();
        // A null process name counts as not the main process.
        isMainProcess = processName != null && processName.equals(packageName);
        InitMonitor.isMainProcess = isMainProcess;
    }

    private boolean isDownloadProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32148")) {
            return (Boolean) change.ipc$dispatch("32148", new Object[]{this});
        }
        // Package "a.b" matches only the process named "a.b:download"; a null processName gives
        // false.
        return (getPackageName() + ":download").equals(processName);
    }

    private boolean isChannelProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32147")) {
            return (Boolean) change.ipc$dispatch("32147", new Object[]{this});
        }
        return (getPackageName() + ":channel").equals(processName);
    }

    private boolean isLeakCanaryProcess() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32149")) {
            return (Boolean) change.ipc$dispatch("32149", new Object[]{this});
        }
        return (getPackageName() + ":leakcanary").equals(processName);
    }

}
