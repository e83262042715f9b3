/*
 * Process-wide event dispatcher: post wraps an event in a message whose what is the event type and
 * queues it on a main-looper handler, which later looks up the listener list for that type and
 * runs each listener with the event on the main thread.
 */
package com.youku.xadsdk.base.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.List;

public class EventBus {
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int eventId = msg.what;

            List<IEventListener> eventListeners = listeners.get(eventId);
            // Event types with no listener list are dropped silently.
            if (eventListeners == null) {
                return;
            }
            for (IEventListener eventListener : eventListeners) {
                eventListener.run((Event2) msg.obj);
            }
        }
    };
    private SparseArray<List<IEventListener>> listeners = new SparseArray<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return EventBusHolder.instance;
    }

    private static class EventBusHolder {
        static final EventBus instance = new EventBus();
    }

    public void post(Event2 event) {
        Message message = mHandler.obtainMessage(event.getEventType(), event);
        mHandler.sendMessage(message);
    }

    public interface IEventListener {
        void run(Event2 event);
    }
}
