/*
 * Serves as the single entry point of the free-flow module. Loading the class creates the one
 * instance, and its constructor posts a setup task to FreeFlowLooper. That task initializes
 * toasts, carrier state, player config listeners, system receivers and traffic statistics. The
 * public queries hand off to ResultCache, UnicomListQuery and MobilePcidManager and do no setup of
 * their own.
 */
package com.youku.phone.freeflow;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ut.mini.UTAnalytics;
import com.youku.core.context.AppContext;
import com.youku.data.traffic.DataTrafficStatistics;
import com.youku.phone.freeflow.callback.OnFreeFlowResultChangedListener;
import com.youku.phone.freeflow.config.FreeFlowPlayerHelper;
import com.youku.phone.freeflow.mobile.MobilePcidManager;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.receiver.ActivityLifecycleWatcher;
import com.youku.phone.freeflow.receiver.ExitAppReceiver;
import com.youku.phone.freeflow.receiver.FreeFlowNetWorkStateReceiver;
import com.youku.phone.freeflow.receiver.SplashFinishedReceiver;
import com.youku.phone.freeflow.receiver.SubscriptionChangeWatcher;
import com.youku.phone.freeflow.receiver.TimeTickReceiver;
import com.youku.phone.freeflow.state.CarrierUtils;
import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.state.ResultCache;
import com.youku.phone.freeflow.state.ResultListenerRegistry;
import com.youku.phone.freeflow.unicom.UnicomListQuery;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.FreeFlowToastUtils;
import com.youku.phone.freeflow.utils.YKFreeFlowWVPlugin;
import com.youku.player2.plugin.cellular.CellularRefresher;

import java.util.ArrayList;

public class FreeFlowApi {

    private static String TAG = "YoukuFreeFlowApi";

    /**
     * Built eagerly during class initialization, so the first touch of FreeFlowApi starts SDK
     * setup, even a static call such as getFreeFlowResult.
     */
    private static final FreeFlowApi INSTANCE = new FreeFlowApi();

    public static FreeFlowApi getInstance() {
        return INSTANCE;
    }

    private FreeFlowApi() {
        initSdk();
    }

    private void initSdk() {

        // Setup runs as a task on FreeFlowLooper rather than on the calling thread. Inside the
        // task the steps run in the written order, so carrier state is initialized before the
        // listeners and receivers that follow.
        FreeFlowLooper.post(new Runnable() {
            @Override
            public void run() {
                FreeFlowToastUtils.init();
                FreeFlowLog.logDebug(TAG, "setup sdk初始化...");
                CarrierUtils.init();
                FreeFlowPlayerHelper.instance.registerConfigListeners();
                registerServices();
                // Each time the result changes, the default result's id is copied into the
                // analytics tracker's global property "freeflowid", so later events carry the
                // current id.
                ResultListenerRegistry.instance.register(new OnFreeFlowResultChangedListener() {
                    @Override
                    public void onFreeFlowResultChanged() {
                        String freeFlowId = ResultCache.instance.getDefaultResult().getFreeFlowId();
                        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("freeflowid", freeFlowId);
                    }
                });
                FreeFlowLog.logInfo("唤起流量统计", "DataTraffic:");
                DataTrafficStatistics.init();
                CellularRefresher.refresh();
            }
        });

    }


    private void registerServices() {
        FreeFlowLog.logDebug(TAG, "registerService 注册服务");

        // Receivers that take a Context get the application object from AppContext; the others
        // register without one.
        Application application = AppContext.getApplication();
        TimeTickReceiver.instance.register(application);
        ActivityLifecycleWatcher.instance.register(application);
        FreeFlowNetWorkStateReceiver.instance.register();
        SubscriptionChangeWatcher.instance.register();
        YKFreeFlowWVPlugin.register();
        ExitAppReceiver.instance.register(application);
        SplashFinishedReceiver.instance.register(application);

    }

    public void onAppCreate(Application application) {

    }

    /**
     * 废弃的接口
     */
    @Deprecated
    public YKFreeFlowResult getCurrentFreeFlowResult() {
        // Reads the cache's default result; use getFreeFlowResult to get a result for a named
        // caller.
        return ResultCache.instance.getDefaultResult();
    }


    public static YKFreeFlowResult getFreeFlowResult(String caller) {
        // The caller string matters because YKFreeFlowResult.isFreeFlow treats the caller "p2p"
        // differently from all others.
        return ResultCache.instance.getFreeFlowResult(caller);
    }

    @Nullable
    public static ArrayList<String> queryUnicomList(String source, final String sourcetag, String type, final ArrayList<String> types) {
        // Direct pass-through to UnicomListQuery; the returned list may be null, as the annotation
        // says.
        return UnicomListQuery.query(source, sourcetag, type, types);
    }


    @Deprecated
    public boolean isMobileSubscribed() {
        // 检查 pcid 是否为空，为空 false
        if (TextUtils.isEmpty(MobilePcidManager.pcid)) {
            return false;
        }

        YKFreeFlowResult freeFlowResult = getCurrentFreeFlowResult();
        // 如果当前返回 result 为 null，为 false
        if (freeFlowResult == null) {
            return false;
        }

        // 如果 运营商不是移动, false
        if (freeFlowResult.getCarrierType() != CarrierType.MOBILE) {
            return false;
        }

        // Only reached with a non-empty pcid and a MOBILE result, so all three checks must pass
        // before the subscription flag counts.
        return freeFlowResult.isSubscribed();
    }

    public static void setTraceId(String traceId) {
        // Only shows the given trace id as a toast; nothing is stored.
        FreeFlowToastUtils.showTextToast(traceId);
    }

}
