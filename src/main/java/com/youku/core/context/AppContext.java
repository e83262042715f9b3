/*
 * Keeps the process's Application and contexts in static fields so code without a Context can
 * reach them. The Application is normally supplied through setApplication. If it is missing,
 * checkApplication looks it up by reflection, first through AppGlobals and then through
 * ActivityThread. Both getApplication and getApplicationContext call that fallback, and the
 * application context it finds is cached for later calls. The base context is separate: it must be
 * set through setBaseContext before isDebuggable or getVersionName run, because both dereference
 * it without a null check. When enableLog is on, a stack trace is printed showing which caller
 * triggered a reflective lookup.
 */
package com.youku.core.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.taobao.application.common.AppMonitorProxy;

import java.util.List;

/**
 * 上下文
 */
@SuppressWarnings("unused")
public class AppContext {

    public static String TAG = "YoukuContext";

    /**
     * 能否启用日志
     */
    public static boolean enableLog = false;

    private static Application sApplication;

    private static Context sApplicationContext;

    private static Context baseContext;

    /**
     * 获取Application的方法，请尽量使用
     *
     * @return Application
     */
    public static Application getApplication() {
        if (enableLog) Log.e(TAG, ">>>getApplication()");
        checkApplication();
        return sApplication;
    }

    /**
     * 设置Application，请尽量在程序入口处设置
     *
     * @param application Application对象
     */
    public static void setApplication(Application application) {
        Log.e(TAG, ">>>setApplication() application: " + application);
        // Setting the Application here does not clear or refresh an application context that was
        // already cached.
        sApplication = application;
    }

    public static void setBaseContext(Context baseContext) {
        AppContext.baseContext = baseContext;
    }

    public static Context getBaseContext() {
        return baseContext;
    }

    /**
     * 获取ApplicationContext
     *
     * @return sApplication.getApplicationContext()中的applicationContext对象
     */
    public static Context getApplicationContext() {
        if (null != sApplicationContext) {
            return sApplicationContext;
        }
        if (enableLog) Log.e(TAG, ">>>getApplicationContext()");
        // Falls back to a reflective lookup when setApplication has not run. The context is then
        // cached for all later calls.
        checkApplication();
        if (null != sApplication) {
            sApplicationContext = sApplication.getApplicationContext();
        }
        return sApplicationContext;
    }

    /**
     * 是否处于调试模式
     *
     * @return 处于Debuggable模式
     */
    public static boolean isDebuggable() {
        if (enableLog) Log.e(TAG, ">>>isDebuggable()");
        // Throws NullPointerException if setBaseContext has not been called, since baseContext is
        // used directly.
        return 0 != (baseContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }

    private static void checkApplication() {
        if (enableLog) Log.d(TAG, "check_sApplication() sApplication: " + sApplication);
        if (enableLog) Log.d(TAG, "check_sApplication() sApplicationContext: " + sApplicationContext);
        // sApplication初始化后直接返回
        if (null != sApplication) {
            return;
        }
        if (enableLog) {
            try {
                // Throwing and catching here only prints the current call stack, so the log shows
                // which caller reached the fallback.
                throw new Throwable();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Application app = null;
        // The finally block stores whatever was found, including null, so a failed lookup leaves
        // sApplication null and the next call tries again.
        try {
            // 先从AppGlobals反射获取，失败后再从ActivityThread获取
            try {
                app = (Application) Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null);
                if (app == null) {
                    throw new IllegalStateException(
                            "Failed to get current application from android.app.AppGlobals.getInitialApplication");
                }
                Log.e(TAG, "get current application from AppGlobals " + app);
            } catch (Exception e) {
                Log.e(TAG, "Failed to get current application from AppGlobals." + e.getMessage());
                try {
                    app = (Application) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    if (null != app) {
                        Log.e(TAG, "get current application from android.app.ActivityThread.currentApplication app: " + app);
                    }
                } catch (Exception ex) {
                    // This logs the message of the first failure (e, from AppGlobals), not of ex.
                    Log.e(TAG, "Failed to get current application from ActivityThread." + e.getMessage());
                }
            }
        } finally {
            sApplication = app;
        }
        if (null != sApplication) {
            sApplicationContext = sApplication.getApplicationContext();
        } else {
            Log.e(TAG, "sApplication == null");
        }
    }

    /**
     * Reads versionName of this package through the base context. If the package lookup throws
     * NameNotFoundException, the method returns null, which ChannelIdProvider then puts into its
     * preference keys.
     */
    public static String getVersionName() {
        String versionName = null;
        PackageInfo pi;
        Context context = getBaseContext();
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 16384);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (enableLog) Log.e(TAG, "getVersionName() " + versionName);
        return versionName;
    }

    /**
     * 获取顶部Activity
     *
     * @return 顶部Activity
     */
    public static Activity getTopActivity() {
        return AppMonitorProxy.getTopActivity();
    }

    /**
     * 获取栈中activity数量
     *
     * @param context 上下文
     * @return 栈中activity数量
     */
    public static int getTopActivityCount(Context context) {
        // A null context returns 0 rather than throwing.
        if (context == null) return 0;
        int result = 0;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested, so the count is the number of activities in that
        // one task. If the list is null or empty, the result is 0.
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        if (info != null && info.size() > 0) {
            result = info.get(0).numActivities;
        }
        return result;
    }
}
