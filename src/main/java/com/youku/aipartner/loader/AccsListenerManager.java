/*
 * Process-wide router between ACCS callbacks and chat listeners. A lazily built singleton sends
 * requests through the ACCS client and keeps listeners in a map keyed by service id. Incoming
 * bind, unbind, send, data and response callbacks go to every registered listener whose own
 * getServiceId equals the callback's service id. The map key is used only for registering and
 * removing. Because the map is a ConcurrentHashMap, callbacks can iterate it while listeners are
 * added or removed.
 */
package com.youku.aipartner.loader;

import android.text.TextUtils;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.base.TaoBaseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccsListenerManager {
    private Map<String, ChildAiPartnerAccsListener> listeners = new ConcurrentHashMap<>();


    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final AccsListenerManager INSTANCE = new AccsListenerManager();
    }

    public static AccsListenerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AccsListenerManager() {
    }

    /**
     * Returns whatever the client's sendRequest returns. It returns null when params is empty,
     * when no client is available, or when sending throws AccsException. The params string is sent
     * as bytes in the platform default charset, which is UTF-8 on Android.
     */
    public String sendAccsRequest(String serviceId, String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            ACCSClient client = ACCSClient.getAccsClient("youku");
            if (client != null) {
                ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(null, "YK_ChatBot", params.getBytes(), null);
                // The serviceId argument is sent as the request's business id, not as its service
                // name.
                request.setBusinessId(serviceId);
                return client.sendRequest(request);
            }
        } catch (AccsException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void registerListener(String serviceId, ChildAiPartnerAccsListener listener) {
        if (!TextUtils.isEmpty(serviceId)) {
            // The first listener registered for a service id is kept. Registering another under
            // the same id does nothing until that id is unregistered. A null listener makes
            // ConcurrentHashMap.put throw NullPointerException.
            if (!listeners.containsKey(serviceId)) {
                listeners.put(serviceId, listener);
            }
        }
    }

    public void unregisterListener(String serviceId, ChildAiPartnerAccsListener listener) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        if (listeners.containsKey(serviceId)) {
            listeners.remove(serviceId);
        }
    }

    public void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        // serviceId must be non-null, because equals is called on it. With no listeners
        // registered, the call does nothing. The other callback forwarders below follow the same
        // matching rule.
        for (ChildAiPartnerAccsListener listener : listeners.values()) {
            if (serviceId.equals(listener.getServiceId())) {
                listener.onData(userId, dataId, data, extraInfo);
            }
        }
    }

    public void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        for (ChildAiPartnerAccsListener listener : listeners.values()) {
            if (serviceId.equals(listener.getServiceId())) {
                listener.onBind(errorCode, extraInfo);
            }
        }
    }

    public void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        for (ChildAiPartnerAccsListener listener : listeners.values()) {
            if (serviceId.equals(listener.getServiceId())) {
                listener.onUnbind(errorCode, extraInfo);
            }
        }
    }

    public void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {
        for (ChildAiPartnerAccsListener listener : listeners.values()) {
            if (serviceId.equals(listener.getServiceId())) {
                listener.onSendData(dataId, errorCode, extraInfo);
            }
        }
    }

    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo) {
        for (ChildAiPartnerAccsListener listener : listeners.values()) {
            if (serviceId.equals(listener.getServiceId())) {
                listener.onResponse(dataId, errorCode, response, extraInfo);
            }
        }
    }


}
