// Stand-in for the network SDK's connection (outside code, not served by any registry): no server is
// reached, so connecting ends in a failure event.
package anet.channel;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anet.channel.entity.EventCb;
import anet.channel.entity.a_2;
import anet.channel.entity.b_2;

public abstract class e_2 {

    /** Event: connected. */
    public static final int EVENT_CONNECTED = 1;
    /** Event: the connection failed. */
    public static final int EVENT_CONNECT_FAILED = 256;

    protected final Context context;
    protected final a_2 target;
    private final Map<EventCb, Integer> callbacks = new ConcurrentHashMap<EventCb, Integer>();

    protected e_2(Context context, a_2 target) {
        this.context = context;
        this.target = target;
    }

    /** Listens for the events in the mask. */
    public void a(int eventMask, EventCb callback) {
        if (callback != null) {
            callbacks.put(callback, eventMask);
        }
    }

    public void connect() {
        b_2 info = new b_2(-200, "no server reachable");
        for (Map.Entry<EventCb, Integer> e : callbacks.entrySet()) {
            if ((e.getValue() & EVENT_CONNECT_FAILED) != 0) {
                e.getKey().onEvent(this, EVENT_CONNECT_FAILED, info);
            }
        }
    }

    public void close(boolean notify) {
        callbacks.clear();
    }
}
