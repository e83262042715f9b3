package com.taobao.monitor.impl.trace;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a monitor event to every registered listener of one kind. Listeners may be added or
 * removed while an event is being handed out.
 */
public abstract class AbsDispatcher<T> {
    /** One call to make on each listener. */
    public interface Task<T> {
        void call(T listener);
    }

    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    protected void dispatch(Task<T> task) {
        for (T listener : listeners) {
            task.call(listener);
        }
    }
}
