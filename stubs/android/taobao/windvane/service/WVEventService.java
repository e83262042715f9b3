// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands container events to the registered listeners, in order, until one answers. */
public class WVEventService {
    private static final WVEventService INSTANCE = new WVEventService();
    private final List<WVEventListener> listeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return INSTANCE;
    }

    public void addEventListener(WVEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(WVEventListener listener) {
        listeners.remove(listener);
    }

    public WVEventResult onEvent(int id, WVEventContext ctx, Object... objs) {
        for (WVEventListener l : listeners) {
            WVEventResult r = l.onEvent(id, ctx, objs);
            if (r != null && r.isSuccess) {
                return r;
            }
        }
        return new WVEventResult(false);
    }

    public WVEventResult onEvent(int id, Object... objs) {
        return onEvent(id, new WVEventContext(), objs);
    }
}
