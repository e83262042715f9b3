/*
 * Sits between the Application's activity lifecycle events and the app's own lifecycle listeners.
 * registerCallbacks installs one internal callback on the Application, and every event it receives
 * is dispatched by handleCallback to the listeners held in YKLifeCycle. That dispatch is filtered
 * by white-list and skip rules, and each listener is timed by the two monitors. The same callback
 * counts started activities to raise app foreground and background events, starts the boot project
 * on the first qualifying activity, and records welcome-screen events that callApm later replays
 * to the APM callback. registerActivityLifecycleCallbacks sends each listener either to the system
 * list or to YKLifeCycle, based on switches loaded from SharedPreferences in init and refreshed by
 * the Orange listener.
 */
package com.youku.phone.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.draralor.utils.LogUtils2;
import com.taobao.monitor.impl.data.activity.ActivityLifecycle;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.ut.mini.module.appstatus.UTActivityLifecycleCallbacks;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.homepagemgr.MainPageNavActivity;
import com.youku.android.homepagemgr.NavActivityLifecycleCallbacks;
import com.youku.arch.apm.core.APM;
import com.youku.phone.HomePageState;
import com.youku.phone.SystemWebActivity;
import com.youku.phone.YoukuActivityLifecycleCallbacks;
import com.youku.phone.boot.BootConfig;
import com.youku.phone.boot.BootMonitor;
import com.youku.phone.boot.YkBootManager;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.phone.lifecycle.app.OnAppBackground;
import com.youku.phone.lifecycle.app.OnAppForeground;
import com.youku.service.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-element enum used as a process-wide singleton. Its own ActivityLifecycleCallbacks methods
 * only pass welcome-activity events on to the internal callback. Events for every other activity
 * are handled only when that internal callback receives them from the Application.
 */
public enum LifeCycleManager implements Application.ActivityLifecycleCallbacks {
    instance;

    private static final String TAG = "LifeCycleManager";

    /**
     * Serves both as the Orange namespace and as the SharedPreferences file name, so values saved
     * from an Orange update are read back under the same keys by the next init.
     */
    private static final String ORANGE_NAME_SPACE = "ykLifeCycle";
    private static final String ORANGE_KEY_IS_INTERCEPT = "isIntercept";
    private static final String ORANGE_KEY_UPLOAD = "upload";
    private static final String ORANGE_KEY_SYS_PKG_WHITE_LIST = "sysPkgWhiteList";
    private static final String ORANGE_KEY_SHOULD_SKIP_AD = "shouldSkipAd";

    /**
     * Public and static so other code can read it without the instance; starts at "0", is reloaded
     * from preferences in init and is replaced on every Orange update.
     */
    public static String upload = "0";

    /**
     * Guards init so its body runs at most once after it completes; volatile so the flag written
     * on one thread is seen by later callers on other threads.
     */
    private volatile boolean hasInit;
    // 欢迎页 Activity
    private Class welClass;
    /**
     * Remains UN_KNOW until the first activity start; after that it becomes TRUE when the started
     * count reaches 1 and FALSE when it falls back to 0.
     */
    private ForGroundState isForGround = ForGroundState.UN_KNOW;
    /**
     * Number of activities started but not yet stopped. For example, A starts (1, foreground), B
     * starts (2), A stops (1), B stops (0, background).
     */
    private int forGroundStateCount = 0;

    /**
     * "1" routes new listeners into YKLifeCycle. Empty means not loaded yet, in which case
     * registerActivityLifecycleCallbacks reads preferences with a default of "1" instead of init's
     * "0".
     */
    private String isIntercept = "";
    /**
     * Package names whose listeners are registered straight with the system instead of
     * YKLifeCycle; built by splitting a comma-separated string.
     */
    private List<String> sysPkgWhiteList = new ArrayList<>();
    /**
     * Only "1" lets shouldSkipArouseAd inspect the launching intent; any other value disables ad
     * skipping.
     */
    private String shouldSkipAd = "1";
    /**
     * Runs at most once; cleared after its first successful call in callBeforeFirstActivity.
     */
    private FirstActivityCallBack firstActivityCallBack;

    /**
     * The internal callback built by registerCallbacks; non-null also marks that registration has
     * already happened.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallback;


    /**
     * Class of the most recently resumed activity; null until the first resume.
     */
    private Class<? extends Activity> topActivityClass = null;

    /**
     * Shifts the started counter without firing foreground or background events. Transitions are
     * checked only on the next start or stop, so if the count is 1 and delta is -1, the next start
     * brings it back to 1 and fires onAppForeground again.
     */
    public void adjustForGroundStateCount(int delta) {
        this.forGroundStateCount += delta;
    }

    /**
     * Same as the three-argument init with no first-activity callback.
     */
    public void init(Application application, Class wel) {
        init(application, wel, null);
    }

    // 只初始化一次
    public void init(Application application, Class wel, FirstActivityCallBack fc) {

        // A second call only logs and returns, so a later welcome class or callback passed in is
        // ignored.
        if (this.hasInit) {
            Log.e("ykBoot", "do not init lifecycle twice!");
            return;
        }
        Log.e("ykBoot", "init lifecycle st");

        // The class name and tag of the whole-dispatch monitor are fixed here; page name and
        // method are set again for every event in handleCallback.
        activityLifecycleMonitor.setClassName(LifeCycleListenerMonitor.class.getName());
        activityLifecycleMonitor.setTag(LifeCycleListenerMonitor.class.getPackage().getName());

        // 监听 Activity 生命周期, 主要关心 Wel 界面的生命周期方法, 从而确定是否调 APM 方法
        registerCallbacks(application);
        // Until this is set welClass is null, so none of the welcome-activity checks match.
        welClass = wel;
        firstActivityCallBack = fc;

        SharedPreferences sharedPreferences = application.getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE);
        // Defaults when nothing is stored yet: intercept "0", upload "0", skip ad "1", white list
        // empty.
        isIntercept = sharedPreferences.getString(ORANGE_KEY_IS_INTERCEPT, "0");
        upload = sharedPreferences.getString(ORANGE_KEY_UPLOAD, "0");
        shouldSkipAd = sharedPreferences.getString(ORANGE_KEY_SHOULD_SKIP_AD, "1");
        String lastSysPkgWhiteList = sharedPreferences.getString(ORANGE_KEY_SYS_PKG_WHITE_LIST, "");
        if (!TextUtils.isEmpty(lastSysPkgWhiteList)) {
            // For example, "a.b,c.d" becomes [a.b, c.d]; wrapping the result in an ArrayList makes
            // it a resizable list rather than the fixed-size view from Arrays.asList.
            sysPkgWhiteList = new ArrayList<>(Arrays.asList(lastSysPkgWhiteList.split(",")));
            if (LogUtils2.DEBUG) {
                Log.d(TAG, "********* 初始化sysPkgWhiteList *********");
                for (String item : sysPkgWhiteList) {
                    Log.d(TAG, item);
                }
            }
        }

        // welInterceptWindow 为 true 时, 不把 ActivityLifecycle 加入白名单
        if (BootConfig.instance.welInterceptWindow()) {
            Log.e("ActivityWelcome", "welInterceptWindow, not add white ActivityLifecycle");
        } else {
            // When the welcome window intercepts, ActivityLifecycle is left out, so on
            // white-listed activities it no longer receives events through handleCallback.
            YKLifeCycle.instance.whiteCallbacks.add(ActivityLifecycle.class);
        }
        // White callbacks are the only listeners that still receive events for white-listed
        // activities, and skip rules do not apply to them there.
        YKLifeCycle.instance.whiteCallbacks.add(UTActivityLifecycleCallbacks.class);
        YKLifeCycle.instance.whiteCallbacks.add(NavActivityLifecycleCallbacks.class);
        YKLifeCycle.instance.whiteCallbacks.add(APM.class);
        YKLifeCycle.instance.whiteCallbacks.add(YoukuActivityLifecycleCallbacks.class);

        // Set last, so if any step above throws, a later init runs again; registerCallbacks' own
        // null check keeps the internal callback from being registered twice.
        hasInit = true;
        Log.e("ykBoot", "init lifecycle ed");
    }

    /**
     * Invokes beforeOnCreate for the first created activity that is not MainPageNavActivity. If
     * beforeOnCreate throws, the field is not cleared, so it is tried again on the next created
     * activity.
     */
    public void callBeforeFirstActivity(Activity activity) {

        try {
            if (firstActivityCallBack != null && activity.getClass() != MainPageNavActivity.class) {
                firstActivityCallBack.beforeOnCreate(activity);
                firstActivityCallBack = null; // 只执行一次
            }
        } catch (Throwable e) {
            Log.e(TAG, "callBeforeFirstActivity error: ", e);
        }

    }

    /**
     * Boots on the first created activity that is neither the welcome activity nor
     * SystemWebActivity, as long as the boot manager has not started yet. The order is: init with
     * the TTID, start the blocking boot project, then replay the recorded welcome events to APM
     * with justCreated false. Any failure is logged and does not stop the lifecycle event.
     */
    private void tryBoot(Activity activity, Bundle savedInstanceState) {
        try {
            if (!YkBootManager.instance.hasStarted()
                    && activity.getClass() != welClass
                    && activity.getClass() != SystemWebActivity.class) {
                YkBootManager.instance.init(NetworkUtils2.getTTID());
                YkBootManager.instance.startBlockBootProject();
                callApm(activity, savedInstanceState, false);
            }
        } catch (Throwable e) {
            Log.e(TAG, "lifecycle boot error!", e);
        }
    }

    /**
     * Idempotent: once the internal callback exists, further calls return without registering
     * again.
     */
    private void registerCallbacks(Application application) {
        if (activityLifecycleCallback != null) {
            return;
        }
        activityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
            // Limits the background report to the first time the app goes to background after boot
            // has started.
            private boolean isFirst = true;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Each welcome lifecycle step sets a flag in YKLifeCycle, which callApm uses to
                // decide which events to replay.
                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelCreated = true;
                }

                // Boot and the first-activity callback run before any listener receives
                // onActivityCreated, so listeners see an already-booted app.
                tryBoot(activity, savedInstanceState);
                callBeforeFirstActivity(activity);
                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityCreated, activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                forGroundStateCount += 1;

                // 切到前台
                boolean onGround = false;
                // Only the 0 to 1 step counts as coming to the foreground; starting a second
                // activity while one is visible does not.
                if (forGroundStateCount == 1) {
                    isForGround = ForGroundState.TRUE;
                    onGround = true;
                }

                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelStarted = true;
                }

                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityStarted, activity, null);

                // Foreground listeners run after the activity listeners have received
                // onActivityStarted.
                if (onGround) {
                    onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recorded before the welcome check, so the welcome activity can also become the
                // top activity.
                topActivityClass = activity.getClass();
                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelResumed = true;
                }
                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityResumed, activity, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelPaused = true;
                }
                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityPaused, activity, null);
            }

            @Override
            public void onActivityStopped(final Activity activity) {
                forGroundStateCount -= 1;
                // Reaching 0 means no started activity remains, so the app is treated as being in
                // the background.
                if (forGroundStateCount == 0) {
                    isForGround = ForGroundState.FALSE;
                }

                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelStopped = true;
                }

                // Needs all three conditions: first occurrence, app now in background, and boot
                // already started.
                if (isFirst && isForGround == ForGroundState.FALSE && YkBootManager.instance.hasStarted()) {
                    isFirst = false;
                    reportVivoBackground(activity);
                }

                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityStopped, activity, null);
                // Background listeners run after the activity listeners have received
                // onActivityStopped.
                if (isForGround == ForGroundState.FALSE) {
                    onAppBackground();
                }
            }

            // Sends a report only when Build.BRAND equals the hard-coded brand string. The custom
            // analytics event carries the stopped activity, the time since process start, and two
            // home-page state flags, all as strings, and is also written to the log.
            private void reportVivoBackground(Activity activity) {
                // vivo 日志上报
                if (!"vivo".equals(Build.BRAND)) {
                    return;
                }
                String topActivityStr = "unknow";
                if (activity != null) {
                    topActivityStr = activity.getClass().getName();
                }

                // 启动时长
                String timeFromBootStr = "";
                long process = BootMonitorTask.BootMonitorInfo.getInstance().getProcessStart();
                // A process start of 0 or less leaves the field empty. Otherwise it is the
                // difference in BootMonitor's time units, e.g. start 1000 and now 4500 give
                // "3500".
                if (process > 0) {
                    long timeFromBoot = BootMonitor.getCurTimeStamp() - process;
                    timeFromBootStr = String.valueOf(timeFromBoot);
                }

                // 首页广告
                String hasAdClosedStr = HomePageState.getInstance().hasAdClosed() + "";

                // 首页数据加载
                String hasDataRefreshStr = HomePageState.getInstance().hasDataRefresh() + "";

                HashMap<String, String> envs = new HashMap<>();
                envs.put("topActivity", topActivityStr);
                envs.put("timeFromBoot", timeFromBootStr);
                envs.put("hasAdClosed", hasAdClosedStr);
                envs.put("hasHomeDateRefresh", hasDataRefreshStr);

                AnalyticsTracker.utCustomEvent("arch_events", 19999, "arch_events", "vivo_background", "", envs);
                Log.e("vivo_play", "background:" + topActivityStr + ", timeFromBoot:" + timeFromBootStr + ", hasAdClosed:" + hasAdClosedStr + ", hasHomeDateRefresh:" + hasDataRefreshStr);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelSaveInstanceState = true;
                }
                handleCallback(LifeCycleListenerMonitor.METHOD.onActivitySaveInstanceState, activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity != null && activity.getClass() == welClass) {
                    YKLifeCycle.instance.isWelDestroyed = true;
                }
                handleCallback(LifeCycleListenerMonitor.METHOD.onActivityDestroyed, activity, null);
            }
        };
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback);
    }

    void onAppForeground() {
        Log.e(TAG, "onAppForeground");
        for (OnAppForeground onAppForeground : YKLifeCycle.instance.appForegrounds) {
            try {
                onAppForeground.onForeground();
            } catch (Throwable e) {
                if (LogUtils2.DEBUG) {
                    Log.e(TAG, "OnAppForeground Error:", e);
                }
            }
        }
    }

    void onAppBackground() {
        Log.e(TAG, "onAppBackground");
        for (OnAppBackground onAppBackground : YKLifeCycle.instance.appBackgrounds) {
            try {
                onAppBackground.onBackground();
            } catch (Throwable e) {
                if (LogUtils2.DEBUG) {
                    Log.e(TAG, "OnAppBackground Error:", e);
                }
            }
        }
    }

    /**
     * 监听 Orange 配置, 更新是否拦截生命周期等开关
     */
    public void registerOrangeListener(final Context context) {
        // On every update all four keys are re-read and saved with apply, which writes
        // asynchronously, so the next init starts from them. The white list is rebuilt only from a
        // non-empty value; an empty one leaves the in-memory list as it was, while the stored
        // value is still replaced.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAME_SPACE}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAME_SPACE);
                isIntercept = configs.get(ORANGE_KEY_IS_INTERCEPT);
                upload = configs.get(ORANGE_KEY_UPLOAD);
                shouldSkipAd = configs.get(ORANGE_KEY_SHOULD_SKIP_AD);


                String lastSysPkgWhiteList = configs.get(ORANGE_KEY_SYS_PKG_WHITE_LIST);

                SharedPreferences sharedPreferences = context.getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE);
                sharedPreferences.edit()
                        .putString(ORANGE_KEY_IS_INTERCEPT, isIntercept)
                        .putString(ORANGE_KEY_UPLOAD, upload)
                        .putString(ORANGE_KEY_SHOULD_SKIP_AD, shouldSkipAd)
                        .putString(ORANGE_KEY_SYS_PKG_WHITE_LIST, lastSysPkgWhiteList)
                        .apply();
                if (TextUtils.isEmpty(lastSysPkgWhiteList) == false) {
                    sysPkgWhiteList = new ArrayList<>(Arrays.asList(lastSysPkgWhiteList.split(",")));
                }

                LogUtils2.d(TAG, "********* Orange更新 *********");
                LogUtils2.d(TAG, "isIntercept：" + isIntercept);
                LogUtils2.d(TAG, "upload：" + upload);
                LogUtils2.d(TAG, "shouldSkipAd：" + shouldSkipAd);
                LogUtils2.d(TAG, "sysPkgWhiteList：" + lastSysPkgWhiteList);
            }
        });
    }

    /**
     * 判断本次唤端是否需要屏蔽广告
     */
    private boolean shouldSkipArouseAd(LifeCycleListenerMonitor.METHOD method, Activity activity) {
        // Only creation events can trigger ad skipping; every other lifecycle method returns false
        // at once.
        if (method != LifeCycleListenerMonitor.METHOD.onActivityCreated) {
            return false;
        }
        // Orange 开关未打开时不屏蔽广告
        if (!"1".equals(shouldSkipAd)) {
            if (LogUtils2.DEBUG) {
                Log.e(TAG, "Orange关闭，不进行广告屏蔽");
            }
            return false;
        }

        boolean shouldSkipArouseAd = false;

        // With no intent there is nothing to inspect, so ads are not skipped.
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();

        // 拉起来源
        boolean thirdPlatformOpen = false; // 来源于三方跳转

        // case 1 - uri
        if (uri != null && uri.isHierarchical()) {
            String source = uri.getQueryParameter("source");
            if (!TextUtils.isEmpty(source)) {
                String advertising = uri.getQueryParameter("adv");
                thirdPlatformOpen = true;
                shouldSkipArouseAd = "no".equals(advertising);
                if (LogUtils2.DEBUG) {
                    Log.e(TAG, "本次唤端屏蔽广告来源: 三方跳转");
                }
            }
        }

        // case 2 - Extras
        if (!thirdPlatformOpen) { //来源尚未确定
            Bundle extras = intent.getExtras();
            if (extras != null) {
                shouldSkipArouseAd = extras.getBoolean("advFromPush", false);
                if (LogUtils2.DEBUG) {
                    Log.e(TAG, "本次唤端屏蔽广告来源: 非三方跳转");
                }
            }
        }
        if (LogUtils2.DEBUG) {
            Log.e(TAG, "是否唤端屏蔽广告 = " + shouldSkipArouseAd);
        }

        return shouldSkipArouseAd;
    }

    /**
     * 分发对应的生命周期方法
     */
    private void handleCallback(LifeCycleListenerMonitor.METHOD method,
                                final Activity activity, final Bundle bundle) {
        // When skipping applies, the activity's intent gets the int extra skipAd = 1 before any
        // listener runs, so listeners reading the intent in onActivityCreated can see it.
        boolean shouldSkipArouseAd = shouldSkipArouseAd(method, activity) ? true : false;
        if (shouldSkipArouseAd) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                intent.putExtra("skipAd", Integer.parseInt("1"));
            }
        }

        String name = activity.getClass().getSimpleName();

        // The activity monitor covers the whole dispatch: it is reset here and reported after the
        // loop. The listener monitor is reset before and reported after each listener call.
        activityLifecycleMonitor.setPageName(name);
        activityLifecycleMonitor.setMethod(method);
        activityLifecycleMonitor.reset();
        listenerExecuteMonitor.setPageName(name);
        listenerExecuteMonitor.setMethod(method);

        final Class activityClazz = activity.getClass();
        // For a white-listed activity only white callbacks run, and skip rules are ignored. For
        // any other activity, a callback is dropped when YKLifeCycle has a skip rule for this
        // activity and the callback's package.
        final boolean hasWhiteCallback = YKLifeCycle.instance.isWhiteActivity(activityClazz);
        for (Application.ActivityLifecycleCallbacks callbacks : YKLifeCycle.instance.activityLifecycleCallbacks) {
            try {
                final Class callbackClass = callbacks.getClass();
                String className = callbacks.getClass().getName();
                Package pkg = callbackClass.getPackage();
                String pkgName = pkg.getName();
                //如果是白名单页面
                if (hasWhiteCallback) {
                    //如果不是属于白名单中的callback 跳过
                    if (!YKLifeCycle.instance.isWhiteCallback(callbackClass)) {
                        continue;
                    }
                    Log.e(TAG, "[" + callbackClass + "." + method + "] white in [" + activityClazz + "]");
                } else {
                    //如果不是白名单中的Activity，则按普通流程判断是否skip
                    if (YKLifeCycle.instance.shouldSkip(activityClazz, pkg)) {
                        Log.e(TAG, "[" + callbackClass + "." + method + "] skip in [" + activityClazz + "]");
                        continue;
                    }
                }

                listenerExecuteMonitor.setClassName(className);
                listenerExecuteMonitor.setTag(pkgName);
                // Reset just before the call, so the report below measures only this listener's
                // handler.
                listenerExecuteMonitor.reset();

                switch (method) {
                    case onActivityCreated:
                        callbacks.onActivityCreated(activity, bundle);
                        break;
                    case onActivityStarted:
                        callbacks.onActivityStarted(activity);
                        break;
                    case onActivityResumed:
                        callbacks.onActivityResumed(activity);
                        break;
                    case onActivityPaused:
                        callbacks.onActivityPaused(activity);
                        break;
                    case onActivityStopped:
                        callbacks.onActivityStopped(activity);
                        break;
                    case onActivitySaveInstanceState:
                        callbacks.onActivitySaveInstanceState(activity, bundle);
                        break;
                    case onActivityDestroyed:
                        callbacks.onActivityDestroyed(activity);
                        break;
                }
                // Not reached when the listener throws, so a failing listener is not reported; the
                // catch lets the rest of the loop continue.
                listenerExecuteMonitor.report();
            } catch (Throwable e) {
                // 不应该影响到其他监听的执行
                if (LogUtils2.DEBUG) {
                    Log.e(TAG, "", e);
                }
            }
        }
        activityLifecycleMonitor.report();
    }

    /**
     * 供 APM 使用
     */
    public void callApm(Activity activity, Bundle bundle, boolean justCreated) {
        // Replays to the APM callback the welcome events already recorded, in the order create,
        // start, resume, pause, stop, using the given activity. Nothing is replayed when the
        // welcome window intercepts, when no APM callback was captured, or when the welcome
        // activity is already destroyed. justCreated stops after create, and each call catches its
        // own errors so one failure does not block the rest.
        if (BootConfig.instance.welInterceptWindow()) {
            Log.e("ActivityWelcome", "welInterceptWindow, return callApm");
            return;
        }

        if (apmCallback == null) {
            return;
        }

        if (YKLifeCycle.instance.isWelDestroyed) {
            return;
        }

        if (YKLifeCycle.instance.isWelCreated) {
            try {
                apmCallback.onActivityCreated(activity, bundle);
                Log.e(TAG, "apm call create");
            } catch (Throwable e) {
                Log.e(TAG, "apm call error.", e);
            }
        }
        if (justCreated) {
            return;
        }

        if (YKLifeCycle.instance.isWelStarted) {
            try {
                apmCallback.onActivityStarted(activity);
                Log.e(TAG, "apm call start");
            } catch (Throwable e) {
                Log.e(TAG, "apm call error.", e);
            }
        }
        if (YKLifeCycle.instance.isWelResumed) {
            try {
                apmCallback.onActivityResumed(activity);
                Log.e(TAG, "apm call resume");
            } catch (Throwable e) {
                Log.e(TAG, "apm call error.", e);
            }
        }
        if (YKLifeCycle.instance.isWelPaused) {
            try {
                apmCallback.onActivityPaused(activity);
                Log.e(TAG, "apm call pause");
            } catch (Throwable e) {
                Log.e(TAG, "apm call error.", e);
            }
        }
        if (YKLifeCycle.instance.isWelStopped) {
            try {
                apmCallback.onActivityStopped(activity);
                Log.e(TAG, "apm call stop");
            } catch (Throwable e) {
                Log.e(TAG, "apm call error.", e);
            }
        }
    }

    /**
     * The first registered listener whose class is exactly ActivityLifecycle; used only by
     * callApm.
     */
    private Application.ActivityLifecycleCallbacks apmCallback;

    /**
     * 按拦截开关与系统监听白名单, 决定注册到系统监听列表还是 YKLifeCycle
     */
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks cb,
                                                   Context context,
                                                   ApplicationSupper app) {

        // Captured before the routing decision, so the APM callback is kept whatever list it ends
        // up in.
        if (apmCallback == null && cb.getClass() == ActivityLifecycle.class) {
            apmCallback = cb;
        }

        // An empty value means init has not loaded the switches yet. A missing preference then
        // counts as "1", while init itself would default it to "0".
        if (TextUtils.isEmpty(isIntercept)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(ORANGE_NAME_SPACE, Context.MODE_PRIVATE);
            isIntercept = sharedPreferences.getString(ORANGE_KEY_IS_INTERCEPT, "1");
        }

        // With interception off, every listener goes to the system list and YKLifeCycle never sees
        // it.
        if (!"1".equals(isIntercept)) {
            LogUtils2.d(TAG, "已关闭ykLifeCycle监听拦截, " + cb.getClass() + " 将注册到系统监听列表");
            app.registerActivityLifecycleCallbacks(cb);
            return;
        }

        // The internal callback is always registered with the system list, because it is what
        // feeds YKLifeCycle's listeners.
        if (cb == activityLifecycleCallback) {
            app.registerActivityLifecycleCallbacks(cb);
            return;
        }

        // 判断当前监听者的包名是否存在于系统监听白名单中
        if (sysPkgWhiteList.contains(cb.getClass().getPackage().getName())) {
            LogUtils2.d(TAG, "当前监听者的包名存在于系统监听白名单中, " + cb.getClass() + " 将注册到系统监听列表");
            app.registerActivityLifecycleCallbacks(cb);
            return;
        }

        YKLifeCycle.instance.register(cb);
    }

    /**
     * Removes only from YKLifeCycle; listeners that were routed to the system list are not
     * affected here.
     */
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks cb) {
        YKLifeCycle.instance.unregister(cb);
    }

    public void register(LifecycleCallback callback) {
        YKLifeCycle.instance.register(callback);
    }

    public void unregister(LifecycleCallback callback) {
        YKLifeCycle.instance.unregister(callback);
    }

    /**
     * 加到白名单后, 不再受 skip 影响
     */
    public void addWhiteActivity(Class<? extends Activity> activityClazz) {
        YKLifeCycle.instance.addWhiteActivity(activityClazz);
    }

    public void removeActivity(Class<? extends Activity> activityClazz) {
        YKLifeCycle.instance.removeWhiteActivity(activityClazz);
    }

    /**
     * Kept with a String package, but its body is empty, so calling it has no effect; the Package
     * overload below does the work.
     */
    @Deprecated
    public void skip(Class<? extends Activity> activityClazz, String pkg) {
    }

    public void skip(Class<? extends Activity> activityClazz, Package pkg) {
        YKLifeCycle.instance.skip(activityClazz, pkg);
    }

    public void removeAllSkips(Class<? extends Activity> activityClazz) {
        YKLifeCycle.instance.removeAllSkips(activityClazz);
    }

    /**
     * Same as the String skip above: an empty body, so only the Package overload changes anything.
     */
    @Deprecated
    public void removeSkip(Class<? extends Activity> activityClazz, String pkg) {
    }

    public void removeSkip(Class<? extends Activity> activityClazz, Package pkg) {
        YKLifeCycle.instance.removeSkip(activityClazz, pkg);
    }

    public ForGroundState isForGround() {
        return isForGround;
    }

    public Class<? extends Activity> getTopActivityClass() {
        return topActivityClass;
    }

    /**
     * Passes the event on only when it belongs to the welcome activity and both welClass and the
     * internal callback are set; every other activity is ignored here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity != null && welClass != null && activity.getClass() == welClass && activityLifecycleCallback != null) {
            activityLifecycleCallback.onActivityDestroyed(activity);
        }
    }


    /**
     * Instance field initializers run when the enum constant is constructed, before init can be
     * called, so the monitors already exist when init and handleCallback use them.
     */
    private final LifeCycleListenerMonitor activityLifecycleMonitor = new LifeCycleListenerMonitor();
    private final LifeCycleListenerMonitor listenerExecuteMonitor = new LifeCycleListenerMonitor();
    private final LifeCycleResponse activityResponse = new LifeCycleResponse();

}
