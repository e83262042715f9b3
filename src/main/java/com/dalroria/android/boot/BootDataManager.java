/*
 * Caches the latest value per string key and delivers it to callbacks registered for that key,
 * both to later subscribers and to those already waiting. subscribe hands any cached value over at
 * once on the calling thread and registers the callback unless it is one-shot and already served.
 * putData replaces the cached value and posts delivery to the main thread, where one-shot
 * callbacks are removed after their first call. All three methods synchronize on the manager.
 */
package com.dalroria.android.boot;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BootDataManager {
    private static transient IpChange $ipChange;
    /**
     * Values are wrapped in DataHolder, so a null value can still be cached despite
     * ConcurrentHashMap rejecting null values, and a cached null is told apart from no entry.
     */
    private ConcurrentHashMap<String, DataHolder> dataCache = new ConcurrentHashMap();

    private ConcurrentHashMap<String, CopyOnWriteArrayList<DataCallback>> subscribers = new ConcurrentHashMap<>();

    /**
     * Delivery from putData runs here on the main looper, whichever thread called putData.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public synchronized void putData(final String key, Object data) {
        if (!AndroidInstantRuntime.support($ipChange,"31622")) {
            final DataHolder dataHolder = new DataHolder(data);
            dataCache.put(key, dataHolder);

            //观察者列表
            final CopyOnWriteArrayList<DataCallback> subscriberList = subscribers.get(key);
            // With no list for the key the value is only cached; later subscribers receive it from
            // the cache.
            if (null == subscriberList) {
                return;
            }

            //通知
            mainHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (!AndroidInstantRuntime.support($ipChange,"31629")) {
                        notifySubscribers(key, dataHolder, subscriberList);
                    }else {
                        $ipChange.ipc$dispatch("31629",new Object[]{this});
                    }
                }
            });
        }else {
            $ipChange.ipc$dispatch("31622",new Object[]{this,key,data});
        }
    }

    /**
     * 必须在主线程访问
     */
    private synchronized void notifySubscribers(String key, DataHolder dataHolder, CopyOnWriteArrayList<DataCallback> subscriberList) {
        if (!AndroidInstantRuntime.support($ipChange,"31626")) {
            int i = 0;
            // size() is read on every pass and remove(i--) steps back, so after a one-shot
            // callback is removed the next one, now at index i, is not skipped.
            while (i < subscriberList.size()) {
                DataCallback callback = subscriberList.get(i);
                callback.onData(dataHolder.data);
                if (callback.isOneShot()) {
                    subscriberList.remove(i--);
                }
                i++;
            }
        }else {
            $ipChange.ipc$dispatch("31626",new Object[]{this,key,dataHolder,subscriberList});
        }
    }

    public synchronized void subscribe(String key, DataCallback dataCallback) {
        if (!AndroidInstantRuntime.support($ipChange,"31618")) {
            DataHolder dataHolder = dataCache.get(key);
            if (null != dataHolder) {
                dataCallback.onData(dataHolder.data);
                if (dataCallback.isOneShot()) {
                    return;
                }
            }

            CopyOnWriteArrayList<DataCallback> subscriberList = subscribers.get(key);
            // Subscribing the same callback twice adds it twice, so it is called once per
            // registration.
            if (null == subscriberList) {
                subscriberList = new CopyOnWriteArrayList<>();
            }
            subscribers.put(key, subscriberList);

            subscriberList.add(dataCallback);
        }else {
            $ipChange.ipc$dispatch("31618",new Object[]{this,key,dataCallback});
        }
    }
}
