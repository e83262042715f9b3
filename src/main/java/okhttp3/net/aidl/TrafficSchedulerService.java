/*
 * Bound service that exposes the ControlCenter singleton through an ITrafficScheduler binder. Each
 * onBind initializes ControlCenter with the application context and returns a new stub whose
 * methods mostly forward straight to it. Clients register ITrafficSchedulerCallback objects in a
 * shared list, and each is removed when its process dies. HTTP-replace and SSL messages are fanned
 * out to every registered callback 10 seconds after they arrive.
 */
package okhttp3.net.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.net.core.ControlCenter;
import okhttp3.net.core.TaskExecutor;

public class TrafficSchedulerService extends Service {
    /**
     * Obtained once in the constructor; every stub returned by onBind shares it.
     */
    private ControlCenter trafficScheduler;
    /**
     * CopyOnWriteArrayList lets the delayed broadcast loops iterate while binder threads add
     * callbacks or death notifications remove them, without locking; all stubs share this list.
     */
    private List<ITrafficSchedulerCallback> callbacks = new CopyOnWriteArrayList<ITrafficSchedulerCallback>();

    public TrafficSchedulerService() {
        trafficScheduler = ControlCenter.getInstance();
    }

    @Override public IBinder onBind(Intent intent) {
        // init runs whenever onBind is called, not only on the first bind.
        trafficScheduler.init(getApplicationContext());
        return new ITrafficScheduler.Stub() {
            @Override
            public void registCallback(final ITrafficSchedulerCallback callback) throws RemoteException {
                // The death link is made before the add: if the client is already dead linkToDeath
                // throws RemoteException and the callback is never added. Registering the same
                // callback twice adds it twice, so it gets each message twice.
                callback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                    @Override public void binderDied() {
                        callbacks.remove(callback);
                    }
                }, 0);
                callbacks.add(callback);
            }

            @Override public void sendHttpReplaceMsg(final boolean enable) throws RemoteException {
                // Delivery waits 10 seconds on TaskExecutor and each callback is called in its own
                // try, so one failing client does not stop delivery to the rest. With the
                // manager's 10 second config delay, a config change reaches onHttpReplace about 20
                // seconds later.
                TaskExecutor.schedule(new Runnable() {
                    @Override public void run() {
                        for (ITrafficSchedulerCallback callback : callbacks) {
                            try {
                                callback.onHttpReplace(enable);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }, 10000, TimeUnit.MILLISECONDS);
            }

            @Override public void sendHttpNetworkSslMsg(final boolean enable) throws RemoteException {
                // Same delayed fan-out as sendHttpReplaceMsg, calling onNetworkSSl instead.
                TaskExecutor.schedule(new Runnable() {
                    @Override public void run() {
                        for (ITrafficSchedulerCallback callback : callbacks) {
                            try {
                                callback.onNetworkSSl(enable);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                }, 10000, TimeUnit.MILLISECONDS);
            }

            @Override public long acquire(int type, int flag) throws RemoteException {
                return trafficScheduler.acquire(type, flag);
            }

            @Override public void byteIncrease(int type, int flag, long size) throws RemoteException {
                trafficScheduler.byteIncrease(type, flag, size);
            }

            @Override public void start() throws RemoteException {
                trafficScheduler.start();
            }

            @Override public void sample(boolean respectLimit) throws RemoteException {
                trafficScheduler.sample(respectLimit);
            }

            @Override public void stop() throws RemoteException {
                trafficScheduler.stop();
            }

            @Override public int getBizType(String host, String method) throws RemoteException {
                return trafficScheduler.getBizType(host, method);
            }

            @Override public void trackStart(int height, long currentSize) throws RemoteException {
                // Untagged track calls pass a null flag to trackStart2 and trackEnd2; the WithFlag
                // variants below pass the client's flag, which the manager fills with the
                // session's requestId.
                trafficScheduler.trackStart2(height, null, currentSize);
            }

            @Override public void trackEnd(int height, long currentSize) throws RemoteException {
                trafficScheduler.trackEnd2(height, null, currentSize);
            }

            @Override public String getCurrentBizType() throws RemoteException {
                return trafficScheduler.getCurrentBizType();
            }

            @Override public String getLimitBandWidth() {
                return trafficScheduler.getLimitBandWidth();
            }

            @Override
            public String isSampleHit() throws RemoteException {
                // The boolean from isSampled crosses the binder as the text "true" or "false".
                return String.valueOf(trafficScheduler.isSampled());
            }

            @Override public void startNetworkDetect(String host, String ip) throws RemoteException {
                trafficScheduler.startNetworkDetect(host, ip);
            }

            @Override
            public void trackStartWithFlag(int height, String flag, long currentSize) throws RemoteException {
                trafficScheduler.trackStart2(height, flag, currentSize);
            }

            @Override public void trackEndWithFlag(int height, String flag, long currentSize) throws RemoteException {
                trafficScheduler.trackEnd2(height, flag, currentSize);
            }
        };
    }

}
