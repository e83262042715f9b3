// Stand-in for the ACCS push service SDK (push not rebuilt) (outside code, not served by any registry).
package com.taobao.accs;

import android.content.Context;
import android.util.Log;
import com.taobao.accs.base.AccsConnectStateListener;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A push channel client. The push service is not part of this build: clients are kept by tag, bind
 * and send log what they are given and nothing goes out (send answers null, no data id).
 */
public class ACCSClient {
    private static final String TAG = "ACCSClient";
    private static final Map<String, ACCSClient> CLIENTS = new ConcurrentHashMap<>();
    private static int env;
    private final AccsClientConfig config;
    private final List<AccsConnectStateListener> connectListeners = new CopyOnWriteArrayList<>();
    private IAppReceiver receiver;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int configEnv) {
        env = configEnv;
    }

    public static void init(Context context, AccsClientConfig config) throws AccsException {
        if (config == null) {
            throw new AccsException("config is null");
        }
        CLIENTS.put(config.getTag(), new ACCSClient(config));
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient c = CLIENTS.get(tag == null || tag.isEmpty() ? "default" : tag);
        if (c == null) {
            throw new AccsException("no client for tag " + tag);
        }
        return c;
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        this.receiver = receiver;
        Log.d(TAG, "bindApp " + config.getTag() + " ttid=" + ttid);
    }

    /** bindApp under this version's name. */
    public void a(String ttid, IAppReceiver receiver) {
        bindApp(ttid, receiver);
    }

    public String sendData(ACCSManager.AccsRequest request) {
        Log.d(TAG, "sendData " + (request == null ? null : request.serviceId) + " (not sent: no push channel)");
        return null;
    }

    public String sendRequest(ACCSManager.AccsRequest request) {
        return sendData(request);
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        if (listener != null) {
            connectListeners.add(listener);
        }
    }

    public void unRegisterConnectStateListener(AccsConnectStateListener listener) {
        connectListeners.remove(listener);
    }
}
