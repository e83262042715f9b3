/*
 * Keeps the pay SDK's process-wide state behind a lazily created singleton. init registers the
 * Weex pay module and the H5 bridge plugin on every call. While initialized is false, init also
 * hooks activity lifecycle callbacks and sets up the broadcast manager. The lifecycle handler
 * points currentActivity at the latest activity that was created, started or resumed. It also
 * tells WeexInstanceManager to select or drop the Weex instance tied to that activity, and
 * forwards each event as a string tag to the one listener set by setPayViewLifecycleListener.
 */
package com.youku.android.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alipay.sdk.interior.Log;
import com.taobao.weex.WXSDKEngine;
import com.youku.android.paysdk.module.VipPayWeexCenterModule;
import com.youku.android.paysdk.payManager.IPayViewLifecycleListener;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payWays.PayBroadcastManager;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayConfig;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.utils.SharedPrefsUtil;

public class PayApplication {
    private static PayApplication instance;
    private Context mContext;
    /**
     * Guards the one-time steps in init so lifecycle callbacks and the broadcast manager are set
     * up once; an exception caught by init resets it so a later call runs them again.
     */
    private boolean initialized = false;

    /**
     * Last activity seen by the lifecycle handler or accepted by setCurrentActivity; null until
     * the first such event.
     */
    private Activity currentActivity;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Single receiver for forwarded lifecycle events; setting a new one replaces the old, and null
     * stops forwarding.
     */
    private IPayViewLifecycleListener payViewLifecycleListener;
    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops a thread that waited on the lock from creating a second one.
     */
    public static PayApplication getInstance() {
        if (instance == null) {
            synchronized (PayApplication.class) {
                if (instance == null) {
                    instance = new PayApplication();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // A null context is reported as an init error, but execution continues, so the
            // dereference on the next line throws into the outer catch, which reports again and
            // clears initialized.
            if (context == null) {
                PayException.getInstance().setExceptionMsg("curreny pay sdk init error:context not null",
                    PayException.PayExceptionCode.SDK_INIT_ERROR);
            }
            // The application context is kept rather than the caller's, so the singleton holds no
            // activity and registerLifecycleCallbacks can cast it to Application.
            mContext = context.getApplicationContext();

            // Weex module and bridge plugin registration sit outside the initialized guard and run
            // on each init call; each catches its own failure so the rest of init still runs.
            initWeex();
            registerBridgePlugin();
            PayRegisterManager.getInstance().hasRegisteredType();
            // Repeated init calls skip this block once the flag is set, so the lifecycle handler
            // is not registered twice.
            if (!initialized) {
                registerLifecycleCallbacks();
                initialized = true;
                PayBroadcastManager.getInstance().init(mContext);
            }
            try {
                // The activity white list comes from config namespace yk_pay_sdk_common_config; if
                // the lookup throws, the same pipe-separated default is assigned instead.
                PayUrlConfig.payPageActivityNames = PayConfig.getInstance().getConfig("yk_pay_sdk_common_config",
                    "pay_activity_white_list",
                    "VipPayCenterActivity|VipPaymentActivity|DetailActivity");
            } catch (Exception e) {
                PayUrlConfig.payPageActivityNames = "VipPayCenterActivity|VipPaymentActivity|DetailActivity";
            }
            if (mContext != null) {
                try {
                    // The last report time defaults to 0 when absent, so the first run passes the
                    // check below.
                    long time = SharedPrefsUtil.getInstance().getLong("reportZFBLogTime", 0L);
                    // Any stored time earlier than now passes; the new time is saved only after
                    // the call before it returns, so a throw keeps the old value and raises an
                    // alarm instead.
                    if (System.currentTimeMillis() - time > 0) {
                        Log.B(context);
                        SharedPrefsUtil.getInstance().putLong2("reportZFBLogTime", System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    PayAlarmReporter.Alarm("zhifubao", "exception in report zhifubao log");
                }
            }
        } catch (Exception e) {
            initialized = false;
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
        }
    }

    /**
     * 注册支付weex模块
     */
    private void initWeex() {
        try {
            // The module is registered with Weex under the name payModule only when PayConfig
            // allows it; a failure is recorded but does not stop init.
            if (PayConfig.getInstance().isPayModuleCanUse()) {
                WXSDKEngine.registerModule("payModule", VipPayWeexCenterModule.class);
            }
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg("PayApplicationpay weex init faile  =" + e.getMessage(),
                PayException.PayExceptionCode.SDK_INIT_ERROR);
        }
    }

    /**
     * 注册h5与native交互的bridge插件,用于h5调用native能力
     */
    private void registerBridgePlugin() {
        try {
            android.util.Log.i("paysdk_dev", "YKVipPaymentBridge is register init ");
            // WindVane exposes the class to H5 pages under the name given here, so pages must call
            // YKVIPPaymentBridge to reach it.
            WVPluginManager.registerPlugin("YKVIPPaymentBridge", YKVipPaymentBridge.class);
        } catch (Exception e) {
            PayException.getInstance().setExceptionMsg("pay plugin init faile  =" + e.getMessage(),
                PayException.PayExceptionCode.SDK_INIT_ERROR);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Only an activity that PayCommonUtil.isActivityAlive accepts replaces the current one;
     * otherwise the previous value stays.
     */
    protected void setCurrentActivity(Activity activity) {
        if (PayCommonUtil.isActivityAlive(activity)){
            this.currentActivity = activity;
        }
    }

    private void registerLifecycleCallbacks() {
        try {
            lifecycleCallbacks = new ActivityLifecycleHandler();
            // The handler is created on each call but attached only when PayConfig allows
            // lifecycle use; the cast is valid because init stores the application context.
            if (PayConfig.getInstance().isCanUseLifeCycle()) {
                ((Application)mContext).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            YKPayLog.debug("PayApplication", "listener lifecycle by pay");
        } catch (Exception e) {
            initialized = false;
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.SDK_INIT_ERROR);
        }
    }

    /**
     * Each callback wraps its work in try/catch and only prints failures, so a listener exception
     * does not propagate into the host's lifecycle dispatch.
     */
    private class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            try {
                YKPayLog.debug("PayApplication", "pay life cycle create " + activity);
                // A null activity keeps the previous value, so currentActivity is only replaced by
                // a real activity.
                currentActivity = activity != null ? activity : currentActivity;
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_CREATE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            try {
                currentActivity = activity != null ? activity : currentActivity;
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_START");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                YKPayLog.debug("PayApplication", "pay life cycle resume " + activity);
                currentActivity = activity != null ? activity : currentActivity;
                // Makes the Weex instance bound to this activity current, so getWXSDKInstance
                // returns the foreground activity's instance.
                WeexInstanceManager.getInstance().selectInstanceFor(activity);
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_RESUME");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_PAUSE");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            try {
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_STOP");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                YKPayLog.debug("PayApplication", "pay life cycle destory " + activity);
                // Drops this activity's Weex instance from the tracked list; currentActivity is
                // not cleared here and may still point at the destroyed activity.
                WeexInstanceManager.getInstance().removeInstanceFor(activity);
                if (payViewLifecycleListener != null) {
                    payViewLifecycleListener.onLifeCycle(activity, "ACTIVITY_DESTORY");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPayViewLifecycleListener(IPayViewLifecycleListener listener) {
        this.payViewLifecycleListener = listener;
    }
}
