/*
 * Builds one event bus per instance in the constructor, with bus logging and statistics enabled
 * only when the debug flag is on. Subscribers added through safeRegisterEventBus are also
 * remembered in a map of weak references. onServiceWillDetach uses that map to unregister every
 * subscriber still alive, then empties it. Register and unregister failures are rethrown in debug
 * builds and only logged otherwise.
 */
package com.youku.onepage.service.biz;

import androidx.annotation.Keep;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.EventBusBuilder;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;
import com.youku.onepage.util.LogUtil2;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Keep
public class MessageServiceImpl implements MessageService {

    private String TAG = "MessageService";
    private boolean mLoggable = LogUtil2.DEBUG;
    private boolean mKeepStatisticsOn = LogUtil2.DEBUG;
    private EventBus mEventBus;

    /**
     * Keyed by a per-registration sequence number as a string. Weak values mean this map alone does not keep a
     * subscriber alive.
     */
    private Map<String, WeakReference<Object>> mRegisterMap = new ConcurrentHashMap<>();
    /**
     * incrementAndGet yields 1, 2, 3 and so on, so each registration gets its own key even when
     * two subscribers share a hash code.
     */
    private final AtomicLong mRegisterKeySeq = new AtomicLong();

    public MessageServiceImpl(){
        initEventBus();
    }


    /**
     * 初始化eventbus
     */
    private void initEventBus() {
        final EventBusBuilder builder = new EventBusBuilder();
        // One debug flag turns on bus logging, no-subscriber messages and events, and
        // subscriber-exception events together.
        builder.loggable(mLoggable)
                .logNoSubscriberMessages(mLoggable)
                .sendNoSubscriberEvent(mLoggable)
                .sendSubscriberExceptionEvent(mLoggable)
                .keepStatisticSwitchOn(mKeepStatisticsOn);
        mEventBus = builder.build();
    }

    @Override
    public String getServiceName() {
        return MessageService.class.getName();
    }

    @Override
    public void onServiceAttached(IPage container, IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {
        // Unregistering runs while the map still holds the references; the clear afterwards drops
        // entries whose subscribers were already collected.
        unregisterAllEventBus();
        mRegisterMap.clear();
    }

    /**
     * 反注册eventbus
     */
    private void unregisterAllEventBus() {
        if (mRegisterMap != null && mRegisterMap.values() != null) {
            // The values are copied to an array first because safeUnregisterEventBus removes
            // entries from this same map during the loop.
            final Object[] register = mRegisterMap.values().toArray();
            final int length = (register == null ? 0 : register.length);
            LogUtil2.logError(TAG, "unregisterAllEventBus, register size:" + length);
            for (int i = 0; i < length; i++) {
                // A null referent means the subscriber was garbage-collected; it is skipped, and
                // its entry goes away in the clear that follows.
                final Object subscriber = ((WeakReference<Object>) register[i]).get();
                if (subscriber != null) {
                    safeUnregisterEventBus(subscriber);
                }
            }
        }
    }

    @Override
    public EventBus getEventBus() {
        return mEventBus;
    }

    @Override
    public void post(Event event) {
        if (mEventBus == null) {
            return;
        }
        if(LogUtil2.DEBUG){
            LogUtil2.logDebug(TAG, "postEvent from:" + getServiceName()+"     event:"+event);
        }
        mEventBus.post(event);
    }

    @Override
    public void safeRegisterEventBus(final Object object) {
        if (object == null) {
            return;
        }
        try {
            // The isRegistered check means a second call with the same object adds neither a
            // second bus registration nor a second map entry.
            if (!mEventBus.isRegistered(object)) {
                mEventBus.register(object);
                mRegisterMap.put(String.valueOf(mRegisterKeySeq.incrementAndGet()), new WeakReference<Object>(object));
            }
        } catch (Exception e) {
            // Debug builds fail fast with the wrapped exception, while release builds log it and
            // carry on.
            if(LogUtil2.DEBUG){
                throw new RuntimeException(e);
            }
            LogUtil2.logException(TAG, "safeRegisterEventBus error", e);
            e.printStackTrace();
        }
    }

    private String getObjectKey(Object object) {
        return object == null ? "" : String.valueOf(object.hashCode());
    }

    @Override
    public void safeUnregisterEventBus(final Object object) {
        if (object == null) {
            return;
        }
        try {
            // Objects the bus does not report as registered are ignored and left in the map as
            // they are.
            if (mEventBus.isRegistered(object)) {
                mEventBus.unregister(object);
                // Matching is by identity (==), and remove(key, value) drops only that exact
                // entry; removing while iterating a ConcurrentHashMap does not throw.
                for (Map.Entry<String, WeakReference<Object>> entry : mRegisterMap.entrySet()) {
                    if (entry.getValue().get() == object) {
                        mRegisterMap.remove(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            if(LogUtil2.DEBUG){
                throw new RuntimeException(e);
            }
            LogUtil2.logException(TAG, "safeUnregisterEventBus error", e);
            e.printStackTrace();
        }
    }

}
