/*
 * Tracks the activity lifecycle of the whole app after initialize registers one set of lifecycle
 * callbacks on the Application. Two counters are kept: started activities decide the foreground or
 * background state, and created but not yet destroyed activities decide when the last UI is gone.
 * Registered Callback listeners hear only the transitions. When an activity starts while the app
 * is not in the foreground, a page event may be reported, tagged cold or hot start. initialize
 * must run before addCallback, because it creates the listener list.
 */
package com.dalroria.android.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMonitorManager {


    /**
     * 回调
     */
    public interface Callback {

        /**
         * Fired once when the started count rises from zero, not once for each activity start.
         */
        void onAppForeground();

        /**
         * Fired once when the started count falls back to zero after a foreground state.
         */
        void onAppBackground();

        /**
         * Fired whenever an activity is destroyed and the created count reaches zero.
         */
        void onAppUIDestroyed();

    }

    /**
     * 单例持有类
     */
    private static final class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
         * initialization makes that single creation thread-safe.
         */
        private static final AppMonitorManager instance = new AppMonitorManager();
    }

    //初始化标记位
    private boolean isInited;

    //实际可显示的Activity的个数
    private int startedActivityCount = 0;

    //已创建但是未destroy的Activity的个数
    private int createdActivityCount = 0;

    /**
     * The last state dispatched to listeners. It stops the same transition from being dispatched
     * twice.
     */
    private boolean isForeground;

    /**
     * Set on the first pause of any activity and never cleared, so every later report counts as a
     * hot start.
     */
    private boolean hasPaused = false;

    /**
     * Null until initialize. A copy-on-write list lets listeners be added while a dispatch loop is
     * iterating.
     */
    private List<Callback> mCallbacks;


    private AppMonitorManager() {

    }

    /**
     * Stays -1 until initialize. Reports come only from callbacks registered there, so they always
     * see a real time.
     */
    private long initTime = -1;

    public static AppMonitorManager getInstance() {
        return AppMonitorManager.SingletonHolder.instance;
    }

    /**
     * 初始化
     */
    public void initialize(Context context) {
        // Repeat calls return early, so the lifecycle callbacks are registered only once and
        // existing listeners are kept.
        if (isInited) {
            return;
        }

        //初始化成员变量
        mCallbacks = new CopyOnWriteArrayList<>();

        //注册Activity生命周期
        registerLifecycleCallbacks(context);
        isInited = true;
        initTime = System.currentTimeMillis();
    }

    private void reportPageEvent(Activity activity) {

        // Reports only when the stored "isShowPrivacy" flag is true. The page name comes from
        // getUTPageName for ChildBaseActivity and from the local class name otherwise.
        if (AppPreferences.getPrefs().getBoolean("isShowPrivacy", false)) {
            if (activity == null) {
                return;
            }
            String spmC = null;
            if (activity instanceof ChildBaseActivity) {
                spmC = ((ChildBaseActivity) activity).getUTPageName();
            } else {
                spmC = activity.getLocalClassName();
            }

            Intent intent = activity.getIntent();
            String startType = getStartType();
            if (intent != null) {
                IntentParams params = IntentParams.fromIntent(intent);
                ServiceManager.getService(IUTBase.class).utCustomEvent(spmC, 12022, startType, "other", params.toMap());
            }
        }

    }

    private String getStartType(){
        // Example: initialize at t=0 and first start at t=3000 ms with no pause gives cold_start.
        // At t=6000 ms, or after any pause, it gives hot_start.
        if(hasPaused || (System.currentTimeMillis()-initTime) >=5000){
            return "hot_start";
        }else{
            return "cold_start";
        }
    }

    /**
     * 注册Activity生命周期
     */
    private void registerLifecycleCallbacks(Context context) {
        // Registering on the Application means every activity in the process feeds these counters.
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdActivityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {

                // Runs before the counter increment and dispatch, so isForeground is still false
                // for the first activity after a background period.
                if (!isForeground) {
                    //UTS上报
                    reportPageEvent(activity);
                }


                // On a switch from A to B, B's start comes before A's stop, so the count goes 1,
                // 2, 1 and no background event fires.
                startedActivityCount++;
                //处理Callback
                dispatchForegroundState();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
                hasPaused = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last visible activity stops, the count drops to 0 and the dispatch
                // below sends the background callbacks.
                startedActivityCount--;
                dispatchForegroundState();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                createdActivityCount--;
                //处理Callback
                dispatchUIDestroyed();
            }
        });
    }

    /**
     * 获取可显示的Activity的数量
     */
    public int getStartedActivityCount() {
        return startedActivityCount;
    }


    /**
     * 处理回调
     */
    private void dispatchForegroundState() {
        // Example: the count moves from 0 to 1 while isForeground is false, so the foreground
        // callbacks fire. A move from 1 to 2 changes nothing.
        if (startedActivityCount > 0) {
            if (!isForeground) {
                //派发Foreground
                for (Callback callback : mCallbacks) {
                    callback.onAppForeground();
                }
                isForeground = true;
            }
        } else {
            if (isForeground) {
                //派发Background
                for (Callback callback : mCallbacks) {
                    callback.onAppBackground();
                }
                isForeground = false;
            }

        }
    }

    private void dispatchUIDestroyed() {
        // Rotation or recreation brings the count briefly to 0 only if the old instance is
        // destroyed before the new one is created.
        if (createdActivityCount == 0) {
            for (Callback callback : mCallbacks) {
                callback.onAppUIDestroyed();
            }
        }
    }

    /**
     * 添加回调注册
     */
    public void addCallback(Callback callback) {
        // Duplicates, as judged by equals, are ignored, so each listener is called once per
        // transition.
        if (mCallbacks.contains(callback)) {
            return;
        }

        mCallbacks.add(callback);
    }
}
