// Stand-in for the ACCS push channel's dispatcher (outside code, not served by any registry):
// it keeps the registered listeners; with no push connection no message ever reaches them.
package com.youku.accs.accsmanager.dispatcher;

import com.youku.accs.accsmanager.listener.AccsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccsDispatcher {

    private static final AccsDispatcher INSTANCE = new AccsDispatcher();

    private final List<AccsListener> listeners = new CopyOnWriteArrayList<>();

    public static AccsDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerAccsListener(AccsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
