/*
 * Registers the top activity as a handoff session with the HandoffLite app-handoff service.
 * startOneHop, also called from onPageOnResume, cancels any old session and binds the service
 * again. Once connected it posts sessionStarter, which builds a HandoffSessionInfo from the
 * activity, stores the returned sessionId and reports state 0. onPageStop reports state 1 with the
 * same saved intent, onMultiWindowModeChanged forwards mode changes, and onPageDestroy cancels the
 * session, clears queued handler work and unbinds. Most entry points are gated by isSupport, and
 * service calls have their failures caught and logged.
 */
package com.youku.newdetail.onehop.xiaomi;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.dist.handoff.IAppHandoffService;
import com.xiaomi.dist.handoff.IHandoffCallback;
import com.xiaomi.dist.handoff.ISessionHostCallback;
import com.xiaomi.dist.handoff.parcel.HandoffSessionInfo;
import com.xiaomi.dist.handoff.sdk.HandoffLite;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuAppRunningStateClient;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.newdetail.onehop.BaseOneHop;
import com.youku.newdetail.onehop.OneHopDeviceUtils;

public class XiaomiOneHop extends BaseOneHop {
    private static volatile XiaomiOneHop instance;
    private IAppHandoffService appHandoffService;
    /**
     * -1 means no registered session; deInit sets it back to -1 only after a cancel that returns
     * normally.
     */
    private int sessionId = -1;
    private ServiceConnection mServiceConnection;
    /**
     * The last mode sent to the service, used to drop repeated notifications.
     */
    private boolean inMultiWindowMode = false;
    /**
     * Saved when a session starts, so onPageStop can report the stop with the same ref tag.
     */
    private Intent mIntent;

    /**
     * Returns empty restore data and state 0 for any session or ref tag.
     */
    private ISessionHostCallback sessionHostCallback = new ISessionHostCallback.Stub() {
        @Override
        public byte[] getEncryptedRestoreData(int eventType, int sessionId, HandoffSessionInfo handoffSessionInfo) throws RemoteException {
            return new byte[0];
        }

        @Override
        public int getSessionState(int refTag) throws RemoteException {
            return 0;
        }
    };

    /**
     * State changes are ignored and errors are only logged.
     */
    private IHandoffCallback handoffCallback = new IHandoffCallback.Stub() {
        @Override
        public void onSessionStateChanged(int direction, int sessionId, HandoffSessionInfo handoffSessionInfo, int eventType) {

        }

        @Override
        public void onError(int sessionId, int errorCode) {
            OneHopDeviceUtils.logOneHopMessage("[xm] sessionId onError:" + sessionId + " errorCode:" + errorCode);
        }
    };

    public static XiaomiOneHop getInstance() {
        if (instance == null)
            synchronized (XiaomiOneHop.class) {
                instance = new XiaomiOneHop();
            }
        return instance;
    }

    /**
     * init is empty, so construction has no side effects.
     */
    private XiaomiOneHop() {
        init(AppInfoProvider2.getPackageName());
    }

    @Override
    public void init(String pkgname) {
    }

    private void cancelOldSession() {
        if (sessionId >= 0) {
            deInit();
            log("startOneHop cancel old HandoffSession ");
        }
    }

    /**
     * Runs on mHandler after the service connects and checks support again, since it runs later
     * than the bind.
     */
    private Runnable sessionStarter = new Runnable() {

        @Override
        public void run() {
            if (!isSupport()) {
                return;
            }
            try {
                Activity topActivity = YoukuAppRunningStateClient.getTopActivity();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //android 7.0 以上
                    // Activities in multi-window mode get no session.
                    if ((topActivity == null) || topActivity.isInMultiWindowMode()) {
                        return;
                    }
                }
                mIntent = topActivity.getIntent();
                // Cancels any earlier session before its id is overwritten, so at most one
                // registered id is kept.
                cancelOldSession();

                HandoffSessionInfo sessionInfo = buildSessionInfo(topActivity);

                sessionId = appHandoffService.registerHandoffSession(sessionInfo,
                        sessionHostCallback, handoffCallback,
                        0);

                // updateSessionState posts its call, so state 0 is sent after this runnable has
                // stored sessionId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    updateSessionState(0,
                            mIntent);
                }
            } catch (Throwable e) {
                log("startOneHop error :" + Log.getStackTraceString(e));
            }
        }
    };

    @Override
    public void startOneHop(Activity topActivity) {
        if (!isSupport()) {
            return;
        }
        // isSupport already needs API 33, so in practice only a null activity stops here.
        if ((topActivity == null) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            return;
        }
        try {
            cancelOldSession();
            // Drops the previous binding so repeated resumes don't pile up connections; unbind
            // failures are ignored.
            if (mServiceConnection != null) {
                try {
                    topActivity.unbindService(mServiceConnection);
                } catch (Throwable e) {
                }
            }
            log("bind start");
            // The returned connection is kept for later unbinding, and session setup waits for
            // onConnected.
            mServiceConnection = HandoffLite.bind(topActivity, new HandoffLite.BindServiceCallback() {
                @Override
                public void onConnected() {
                    log("onConnected: ");
                    // 空跑一段时间接受IAppHandoffService后再刷新接续
                    appHandoffService = HandoffLite.getAppHandoffService(AppInfoProvider2.getAppContext());
                    mHandler.post(sessionStarter);
                }
            });
        } catch (Throwable e) {
            log("init error " + Log.getStackTraceString(e));
        }
    }

    /**
     * Falls back to 0 when the intent carries no ref-tag extra.
     */
    private int getRefTag(Intent i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return i.getIntExtra("com.xiaomi.dist.intent.extra.REF_TAG", 0);
        }
        return 0;
    }

    @Override
    public void deInit() {
        try {
            // Throws and is caught when the service is null, leaving sessionId unchanged.
            appHandoffService.cancelHandoffSession(sessionId);
            sessionId = -1;
        } catch (Throwable e) {
            e.printStackTrace();
            log("onPageDestroy error " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void onPageDestroy(Activity topActivity) {
        if (!isSupport()) {
            return;
        }
        deInit();
        // Removes pending sessionStarter or update runnables, so none of them registers or updates
        // a session after teardown.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mServiceConnection != null) {
                topActivity.unbindService(mServiceConnection);
                log("unbindService ");
            }
        } catch (Throwable e) {
        }
        // Any later queued service call then fails on null and is caught.
        appHandoffService = null;
        log("onPageDestroy ");
    }

    public void onPageOnResume(final Activity topActivity) {
        startOneHop(topActivity);
    }

    public void onMultiWindowModeChanged(final boolean multiWindowMode) {
        // Repeated values are ignored. The field changes only when support is confirmed.
        if (inMultiWindowMode == multiWindowMode) {
            return;
        }
        if (!isSupport()) {
            return;
        }
        inMultiWindowMode = multiWindowMode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    log("onMultiWindowModeChanged isInMultiWindowMode=" + multiWindowMode);
                    // Throws and is caught when the service has not connected yet.
                    appHandoffService.setInMultiWindowMode(multiWindowMode);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageStop() {
        // If no session was ever started, mIntent is null and updateSessionState returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            updateSessionState(1,
                    mIntent);
        }
    }

    private HandoffSessionInfo buildSessionInfo(Activity topActivity) {
        String className = topActivity.getClass().getName();
        // Derived from the class name's hashCode, so the same activity class always yields the
        // same appId.
        int appId = className.hashCode();
        int taskId = topActivity.getTaskId();
        String packageName = AppInfoProvider2.getPackageName();
        return new HandoffSessionInfo(appId, taskId, className, packageName);
    }


    /**
     * Requires API 33 (TIRAMISU) and SDK support, where any SDK exception counts as unsupported.
     * The remote switch must then equal "1", which is also its default.
     */
    public boolean isSupport() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }
        boolean result = false;
        try {
            result = HandoffLite.isSupport(AppInfoProvider2.getAppContext());
        } catch (Throwable e) {
            return false;
        }

        if (result) {
            String state = ConfigProvider.getConfig("xm_one_hop_config", "is_open", "1");
            return TextUtils.equals(state, "1");
        } else {
            return false;
        }
    }

    private void updateSessionState(final int state,
                                    final Intent intent) {
        if (!isSupport()) {
            log("updateSessionState return not support");
            return;
        }
        if (intent == null) {
            log("updateSessionState return intent is null");
            return;
        }
        log("updateSessionState state=" + state + " intent=" + intent);
        // sessionId is read when the runnable runs, not when it is posted, so it picks up an id
        // stored by an earlier queued sessionStarter.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    appHandoffService.updateHandoffSession(sessionId, state, getRefTag(intent));
                } catch (Throwable e) {
                    log("updateSessionState error :" + Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void log(String s) {
        // Debug builds or detail debugging log to logcat; otherwise messages go to the shared
        // one-hop logger.
        if ((AppInfoProvider2.isDebuggable() || DetailPerfDebug.isDebugDetailEnabled())) {
            Log.e("XMOneHop", s);
        } else {
            OneHopDeviceUtils.logOneHopMessage(s);
        }
    }
}
