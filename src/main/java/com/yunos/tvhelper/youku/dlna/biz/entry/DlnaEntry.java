/*
 * Starts and stops the MultiScreen engine as connectivity comes and goes. MultiScreen.init and
 * MultiScreen.release run on a dedicated HandlerThread through MyHandler, while the started flag
 * and startEngineTask are handled on the main thread through LegoApp's handler. When a connection
 * becomes available, a start is scheduled 2000 ms later; when it is lost, pending starts are
 * cancelled and a stop is queued at once. After init, or straight away if the engine is already
 * initialized, startEngineTask marks the engine started and refreshes DlnaDevs, but only if a
 * connection is still available.
 */
package com.yunos.tvhelper.youku.dlna.biz.entry;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.yunos.lego.LegoApp;
import com.youku.multiscreen.MultiScreen;
import com.yunos.tvhelper.youku.dlna.biz.devs.DlnaDevs;

public class DlnaEntry {

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Single instance: createInst must run once before getInst; haveInst lets callers check first.
     */
    private static DlnaEntry instance;

    public static void createInst() {
        Preconditions.check(instance == null);
        instance = new DlnaEntry();
    }

    public static void freeInstIf() {
        DlnaEntry tmp = instance;
        if (null != tmp) {
            instance = null;
            tmp.closeObj();
        }
    }

    public static DlnaEntry getInst() {
        Preconditions.check(null != instance);
        return instance;
    }

    public static boolean haveInst() {
        return null != instance;
    }

    // ------------------------------------------------------------------------

    private HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper, so engine init and release never block the main thread.
     */
    private MyHandler handler;

    private DlnaEntry(){
        Logger2.i(tag(), "hit");

        mHandlerThread = new HandlerThread(DlnaEntry.class.getName());
        mHandlerThread.start();

        handler = new MyHandler(this);

        ConnExManager.getInstance().register(connExListener);
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // The stop is queued before the handler is dropped. quitSafely still delivers messages
        // that are already due, so the zero-delay stop runs before the thread ends.
        connExListener.onConnExUnavailable();
        ConnExManager.getInstance().unregister(connExListener);

        handler = null;

        mHandlerThread.quitSafely();
    }

    public boolean isStarted() {
        Preconditions.check(ThreadUtils.isMainThread());
        return started;
    }

    public void restartEngine() {
        // Calls made off the main thread are ignored rather than failing.
        if (! ThreadUtils.isMainThread()) {
            return;
        }

        // Stop comes first: the stop runs at once on the worker thread, and scheduleStart cancels
        // only pending starts, so the start follows about 2000 ms later.
        scheduleStop();
        scheduleStart();
    }

    @MainThread
    private void scheduleStart() {
        Preconditions.check(ThreadUtils.isMainThread());
        Logger2.i(tag(), "hit, is start: " + started);

        // Cleared so that startEngineTask, which returns early while started is true, will run
        // fully after the next init.
        started = false;

        handler.cancelMethod(MyHandler.MethodType.START_UPNP_ENGINE);
        handler.scheduleMethod(MyHandler.MethodType.START_UPNP_ENGINE, 2000);
    }

    @MainThread
    private void scheduleStop() {
        Preconditions.check(ThreadUtils.isMainThread());
        Logger2.i(tag(), "hit, is start: " + started);

        started = false;

        // Removes a start task that is already posted, so a start from before this stop cannot
        // mark the engine started afterwards.
        LegoApp.getHandler().removeCallbacks(startEngineTask);

        handler.cancelMethod(MyHandler.MethodType.START_UPNP_ENGINE);
        handler.cancelMethod(MyHandler.MethodType.STOP_UPNP_ENGINE);
        handler.scheduleMethod(MyHandler.MethodType.STOP_UPNP_ENGINE, 0);
    }

    @WorkerThread
    private void startEngine() {
        // Must run on the worker thread.
        Preconditions.check(! ThreadUtils.isMainThread());
        Logger2.i(tag(), "hit, is start: " + engineInited);

        // engineInited is touched only on the worker thread, which makes repeated stops no-ops and
        // repeated starts only rerun startEngineTask.
        if (engineInited) {
            LegoApp.getHandler().post(startEngineTask);
            return;
        }

        // The gateway is handed to MultiScreen before init.
        String gw = ConnectivityMgr.getInstance().getCurrentInterfaceDescription();
        MultiScreen.setGatewayIp(gw);

        long begin = System.currentTimeMillis();
        int ret = MultiScreen.init();
        Logger2.i(tag(), "init result: " + ret + ", time cost: " + (System.currentTimeMillis() - begin));

        // The main-thread task is posted even when init returns an error code, because ret is only
        // logged.
        LegoApp.getHandler().post(startEngineTask);

        engineInited = true;
    }

    @WorkerThread
    private void stopEngine() {
        Preconditions.check(! ThreadUtils.isMainThread());
        Logger2.i(tag(), "hit, is start: " + engineInited);

        if (! engineInited) {
            return;
        }

        // The flag is cleared before release, so a later start runs init again.
        engineInited = false;

        // Removes the main-thread task in case an earlier start posted it and it has not yet run.
        LegoApp.getHandler().removeCallbacks(startEngineTask);

        long begin = System.currentTimeMillis();
        int ret = MultiScreen.release();
        Logger2.i(tag(), "release result: " + ret + ", time cost: " + (System.currentTimeMillis() - begin));
    }

    private static class MyHandler extends Handler {

        DlnaEntry owner;

        MyHandler(DlnaEntry entry) {
            super(entry.mHandlerThread.getLooper());
            this.owner = entry;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what holds the MethodType ordinal set by scheduleMethod.
            MethodType methodType = MethodType.values()[msg.what];
            Logger2.i(owner.tag(), "message: " + methodType);

            if (MethodType.START_UPNP_ENGINE == methodType) {
                owner.startEngine();
            } else if (MethodType.STOP_UPNP_ENGINE == methodType) {
                owner.stopEngine();
            }
        }

        void scheduleMethod(MethodType methodType, int delayMs, Object... extra){
            sendMessageDelayed(obtainMessage(methodType.ordinal(), extra), delayMs);
        }

        void cancelMethod(MethodType methodType) {
            removeMessages(methodType.ordinal());
        }

        enum MethodType {
            START_UPNP_ENGINE,
            STOP_UPNP_ENGINE,
            ;
        }
    }

    // ------------------------------------------------------------------------

    private ConnExDef.IConnExListener connExListener = new ConnExDef.IConnExListener() {

        @Override
        public void onConnExAvailable(ConnectivityMgr.ConnectivityType connexType, boolean isLocalAp) {
            scheduleStart();
        }

        @Override
        public void onConnExUnavailable() {
            scheduleStop();
        }
    };

    // ------------------------------------------------------------------------

    private boolean engineInited;

    /**
     * Read and written only on the main thread. It is cleared by each schedule call and set by
     * startEngineTask.
     */
    private boolean started;

    private Runnable startEngineTask = new Runnable() {

        @Override
        public void run() {
            // Guards against a second post, for example a restart while the engine is already
            // initialized.
            if (started) {
                Logger2.w(tag(), "already start");
                return;
            }

            // Checks connectivity again, because the connection may have dropped during the 2000
            // ms delay or during init.
            if (! ConnExManager.getInstance().isAvailable()) {
                Logger2.w(tag(), "entry not start");
                return;
            }

            Logger2.i(tag(), "engine started");

            started = true;

            DlnaDevs devs = DlnaDevs.getInst();
            devs.refreshDevs();
        }
    };
}
