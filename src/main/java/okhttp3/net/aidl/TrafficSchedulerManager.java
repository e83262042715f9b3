/*
 * Client-side proxy that binds to TrafficSchedulerService and forwards rate-limit, byte-count,
 * tracking and query calls to it through the ITrafficScheduler binder. The binder lives in the
 * volatile scheduler field, which onServiceConnected sets and onServiceDisconnected clears; most
 * forwarding methods return early or return a default such as "none" while it is null. init stores
 * the context and starts an asynchronous bind. run registers a config listener whose updates, 10
 * seconds later, call applyConfig to start, stop or sample the remote scheduler and to send the
 * HTTP-replace and SSL messages. Those messages come back through the registered callback, which
 * either installs a process-wide URL stream handler factory or passes a TLS socket factory (or
 * null) to e_2.a.
 */
package okhttp3.net.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.IOException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.net.core.BizType;
import okhttp3.net.core.ICTrafficScheduler;
import okhttp3.net.core.TrafficSchedulerConfig;
import okhttp3.net.core.ControlCenter;
import okhttp3.net.core.TaskExecutor;
import okhttp3.net.core.TrafficSchedulerFacade;
import okhttp3.net.core.TrafficSession;
import okhttp3.net.core.ratelimiter.Uninterruptibles;
import okhttp3.net.io.IAcquire;
import okhttp3.net.tools.RuleSwitcher;
import okhttp3.net.tools.HeaderUtils;
import okhttp3.net.tools.TimeAwareTrustManager;

public class TrafficSchedulerManager implements ICTrafficScheduler {
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every reader must
     * handle null; volatile so a write from the binder callback thread is seen by TaskExecutor
     * threads.
     */
    private volatile ITrafficScheduler scheduler;
    /**
     * Static and overwritten by every bindRemoteService call, null included, so all instances
     * share the last context passed in; applyConfig reads it to get the utdid.
     */
    public static Context context;
    /**
     * waitForService blocks on this latch and either connection callback counts it down. A fresh
     * latch is made only when the old one has reached zero, so concurrent waiters share one
     * pending latch.
     */
    private volatile CountDownLatch bindLatch;
    /**
     * Set while a bindService request is outstanding so only one bind is issued at a time; both
     * connection callbacks clear it so a later call can bind again.
     */
    private AtomicBoolean binding = new AtomicBoolean(false);
    /**
     * Static so the factory install is attempted at most once per process;
     * URL.setURLStreamHandlerFactory throws an Error if a factory is already set.
     */
    private static boolean httpReplaced = false;
    /**
     * acquire calls are delegated to this buffer, which is constructed with this manager.
     */
    private RateLimiterBuffer rateLimitBuffer = new RateLimiterBuffer(this);
    public static String versionName;
    public static boolean debug = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override public void onServiceDisconnected(ComponentName componentName) {
            // Clearing scheduler makes the forwarding methods fall back to their defaults;
            // resetting binding lets the next bind proceed, and counting down wakes any
            // waitForService caller, which then returns with scheduler still null.
            scheduler = null;
            ControlCenter.log("onServiceDisconnected " + scheduler);
            binding.set(false);
            if (bindLatch != null) {bindLatch.countDown(); }
        }

        @Override public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            scheduler = ITrafficScheduler.Stub.asInterface(iBinder);
            ControlCenter.log("onServiceConnected " + scheduler);

            // binding is cleared and waiters released before the callback is registered, so a
            // failure in registCallback neither blocks waiters nor prevents later binds.
            binding.set(false);
            if (bindLatch != null) { bindLatch.countDown(); }

            // Registering the callback lets the service push onHttpReplace and onNetworkSSl back
            // to this process; a failure is only printed and the scheduler stays usable.
            try {
                scheduler.registCallback(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ITrafficSchedulerCallback callback = new ITrafficSchedulerCallback.Stub() {

        @Override public void onHttpReplace(boolean replace) throws RemoteException {
            // A false replace never removes an installed factory. The flag is set before the
            // install, so a Throwable from setURLStreamHandlerFactory is swallowed and no retry
            // happens.
            if (replace && !httpReplaced) {    // replace httpHandler
                httpReplaced = true;
                try {
                    URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
                } catch (Throwable ignore) {}
            }
        }

        @Override public void onNetworkSSl(boolean replace) throws RemoteException {
            try {
                // true builds a TLS context with no key managers, a TimeAwareTrustManager and a
                // SecureRandom and passes its socket factory to e_2.a; false passes null.
                if (replace) {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, new TrustManager[] {new TimeAwareTrustManager() }, new SecureRandom());
                    anet.channel.util.e_2.a(sslContext.getSocketFactory());
                } else {
                    anet.channel.util.e_2.a(null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    };

    /**
     * Starts a bind if scheduler is null and, when sync is true, blocks up to 20 seconds for a
     * connection callback. The second null check skips the wait when the connection arrived
     * between the bind and the latch creation. Timeout or interruption is swallowed, so scheduler
     * can still be null on return.
     */
    private void waitForService(Context context, boolean sync) {
        if (scheduler == null) {
            bindRemoteService(context);
            if (sync) {
                if (bindLatch == null || bindLatch.getCount() == 0) { bindLatch = new CountDownLatch(1); }
                if (scheduler == null) {
                    try {
                        bindLatch.await(20, TimeUnit.SECONDS);
                    } catch (Throwable ignore) { }
                }
            }
        }
    }

    /**
     * Stores the context first, then returns without binding when the context is null or the
     * scheduler is already connected. The compareAndSet lets only one caller issue bindService;
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    private void bindRemoteService(Context context) {
        this.context = context;

        if (context == null || scheduler != null) { return; }
        boolean success = false;
        if (binding.compareAndSet(false, true)) {
            try {
                Intent intent = new Intent(context, TrafficSchedulerService.class);
                success = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                if (!success) {
                    ControlCenter.log("TrafficSchedulerManager" + " bindRemoteService fail");
                } else {
                    ControlCenter.log("TrafficSchedulerManager" + " bindRemoteService success");
                }
            } catch (Throwable e) {
                ControlCenter.log("TrafficSchedulerManager" + " bindRemoteService fail2" + e.toString());
            }
        }
    }

    /**
     * version and debugOpen go into static fields shared by all instances; the bind is started but
     * not awaited, and this is returned for chaining.
     */
    @Override public ICTrafficScheduler init(Context context, String version, boolean debugOpen) {
        this.versionName = version;
        debug = debugOpen;
        bindRemoteService(context);
        return this;
    }

    @Override public void run() {
        // Each update of the "network_config" namespace schedules applyConfig 10 seconds later on
        // TaskExecutor instead of applying it on the listener's thread, so a burst of updates
        // schedules one applyConfig per update.
        OConfigListener orangeListener = new OConfigListener() {
            /**
             * 回调函数
             *
             * @param groupName 对应配置命名空间
             */
            @Override public void onConfigUpdate(String groupName, Map<String, String> config) {
                TaskExecutor.schedule(new Runnable() {
                    @Override public void run() {
                        applyConfig();
                    }
                }, 10000, TimeUnit.MILLISECONDS);
            }
        };

        OrangeConfig instance = OrangeConfig.getInstance();
        instance.registerListener(new String[] {"network_config" }, orangeListener, true);
    }

    /**
     * Reloads config, then maps trafficScheduler "enable" to start and "disable" to stop; any
     * other value, null included, leaves the scheduler alone. httpReplace only ever sends true,
     * while networkSSL is sent whether true or false. Sampling runs only when sample is on and
     * RuleSwitcher puts this device's utdid and version in the rollout for samplePercent.
     */
    private void applyConfig() {
        try {
            TrafficSchedulerConfig.loadFromOrange();
            if ("enable".equals(TrafficSchedulerConfig.trafficScheduler)) {
                start();
            } else if ("disable".equals(TrafficSchedulerConfig.trafficScheduler)) {
                stop();
            }

            if (TrafficSchedulerConfig.httpReplace) {
                TrafficSchedulerFacade.getInstance().sendHttpReplaceMsg(true);
            }
            TrafficSchedulerFacade.getInstance().sendNetworkSslMsg(TrafficSchedulerConfig.networkSSL);

            boolean isHit = false;
            if (TrafficSchedulerConfig.sample) {
                isHit = RuleSwitcher.isInRollout(TrafficSchedulerConfig.sampleStrategyName,
                    HeaderUtils.getUtdid(context), versionName, TrafficSchedulerConfig.samplePercent);
                if (isHit) { sample(true); }
            }
            ControlCenter.log("trafficScheduler:" + TrafficSchedulerConfig.trafficScheduler
                + ", httpReplace: " + TrafficSchedulerConfig.httpReplace + " sample:" + TrafficSchedulerConfig.sample + " versionName:" + versionName + " isHit:" + isHit);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while loading or applying config ends with a stop request and a log
            // entry.
            stop();
            ControlCenter.log("TrafficSchedulerManager run error:" + e.toString());
        }
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public void start() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    waitForService(context, true);
                    ControlCenter.log("TrafficSchedulerManager" + " start");
                    scheduler.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ControlCenter.log("TrafficSchedulerManager" + " start error" + e.toString());
                }
            }
        });
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public void stop() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ControlCenter.log("TrafficSchedulerManager" + " stop");
                    scheduler.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    ControlCenter.log("TrafficSchedulerManager" + " stop error" + e.toString());
                }
            }
        });

    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public void sample(final boolean respectLimit) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    waitForService(context, true);
                    ControlCenter.log("TrafficSchedulerManager" + " sample");
                    if (!isBound()) { return; }
                    scheduler.sample(respectLimit);
                } catch (Exception e) {
                    e.printStackTrace();
                    ControlCenter.log("sample" + " error" + e.toString());
                }
            }
        });
    }

    @Override
    public Object acquire(int type, int size, IAcquire acquireFun, Object... params) throws IOException {
        return rateLimitBuffer.acquire(type, size, acquireFun, params);
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public void throttle(int type, int size) {
        try {
            if (!isBound()) { return; }
            long sleepTime = scheduler.acquire(type, size);
            if (sleepTime > 0) { Uninterruptibles.sleepUninterruptibly(sleepTime, TimeUnit.MICROSECONDS); }
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager" + " acquire error" + e.toString());
        }
    }

    @Override
    public void byteIncrease(int type, int size, long currentTime) {
        try {
            if (!isBound()) { return; }
            scheduler.byteIncrease(type, size, currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager byteIncrease error" + e.toString());
        }
    }

    /**
     * Falls back to the ordinal of BizType.BIZ_UNKNOWN when unbound or when the remote call fails,
     * so callers always get an int.
     */
    @Override public int getBizType(String host, String method) {
        try {
            if (isBound()) { return scheduler.getBizType(host, method); }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BizType.BIZ_UNKNOWN.ordinal();
    }

    @Override
    public void trackStart(int type, long currentTimeMills) {
        try {
            if (!isBound()) { return; }
            scheduler.trackStart(type, currentTimeMills);
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager trackStart error" + e.toString());
        }
    }

    @Override
    public void trackEnd(int type, long currentTimeMills) {
        try {
            if (!isBound()) { return; }
            scheduler.trackEnd(type, currentTimeMills);
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager trackEnd error" + e.toString());
        }
    }

    @Override
    public void trackStart(TrafficSession session, int type, long currentTimeMills) {
        try {
            if (!isBound()) { return; }
            scheduler.trackStartWithFlag(type, session.requestId, currentTimeMills);
            session.markStarted();
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager trackStart error" + e.toString());
        }
    }

    @Override
    public void trackEnd(TrafficSession session, int type, long currentTimeMills) {
        // only a session that has been started is ended
        if (session.state != 1) { return; }
        // markFinished runs before the bound check, so the session is marked finished even when
        // the end is never reported to the service.
        session.markFinished();
        try {
            if (!isBound()) {
                return;
            }
            scheduler.trackEndWithFlag(type, session.requestId, currentTimeMills);
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager trackEnd error" + e.toString());
        }
    }

    /**
     * Returns the service's string, or "none" when unbound or when the remote call fails.
     */
    @Override public String getCurrentBizType() {
        try {
            if (!isBound()) { return "none"; }
            return scheduler.getCurrentBizType();
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager getCurrentBizType error" + e.toString());
        }
        return "none";
    }

    /**
     * Same fallback to "none" as getCurrentBizType.
     */
    @Override public String getLimitBandWidth() {
        try {
            if (!isBound()) { return "none"; }
            return scheduler.getLimitBandWidth();
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager getLimitBandWidth error" + e.toString());
        }
        return "none";
    }

    /**
     * The service answers with "true" or "false" from isSampled; "none" means unbound or a failed
     * call.
     */
    @Override public String isSampleHit() {
        try {
            if (!isBound()) { return "none"; }
            return scheduler.isSampleHit();
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager getLimitBandWidth error" + e.toString());
        }
        return "none";
    }

    /**
     * Forwards to the service, which delivers onHttpReplace to every registered callback after its
     * own 10 second delay; this process's callback then installs the OkHttp URL factory when
     * replace is true.
     */
    @Override public void sendHttpReplaceMsg(final boolean replace) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    waitForService(context, true);
                    ControlCenter.log("TrafficSchedulerManager" + " sendHttpReplaceMsg");
                    if (!isBound()) { return; }
                    scheduler.sendHttpReplaceMsg(replace);
                } catch (Exception e) {
                    e.printStackTrace();
                    ControlCenter.log("sendHttpReplaceMsg" + " error" + e.toString());
                }
            }
        });
    }

    /**
     * Same flow as sendHttpReplaceMsg, but the service fans the flag out as onNetworkSSl.
     */
    @Override public void sendNetworkSslMsg(final boolean open) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    waitForService(context, true);
                    ControlCenter.log("TrafficSchedulerManager" + " sendNetworkSslMsg");
                    if (!isBound()) { return; }
                    scheduler.sendHttpNetworkSslMsg(open);
                } catch (Exception e) {
                    e.printStackTrace();
                    ControlCenter.log("sendHttpReplaceMsg" + " error" + e.toString());
                }
            }
        });
    }

    /**
     * Only a null check on the volatile field; a dead binder still counts as bound until
     * onServiceDisconnected runs, and calls through it then throw exceptions that the callers
     * catch.
     */
    private boolean isBound() { return scheduler != null; }

    /**
     * Fire-and-forget; skipped when unbound.
     */
    @Override public void startNetworkDetect(String host, String ip) {
        try {
            if (!isBound()) { return; }
            scheduler.startNetworkDetect(host, ip);
        } catch (Exception e) {
            e.printStackTrace();
            ControlCenter.log("TrafficSchedulerManager startNetworkDetect error" + e.toString());
        }
    }

}
