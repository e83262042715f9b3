/*
 * HashMap that reports changes to one Observer; putEx and removeEx notify after each edit, while
 * inherited put, remove and clear stay silent so bulk updates can call change once.
 */
package com.yc.module.common.blacklist;

import java.util.HashMap;

public class ObserverMap<K, V> extends HashMap<K, V> {

    private ObserverMap.Observer observer;

    public void setObserver(ObserverMap.Observer observer) {
        this.observer = observer;
    }

    public Object putEx(K k, V v) {
        V oldvalue = put(k, v);
        change();
        return oldvalue;
    }

    public Object removeEx(K k) {
        V oldValue = super.remove(k);
        change();
        return oldValue;
    }

    public void change() {
        if (observer != null) {
            observer.onChange();
        }
    }

    public interface Observer {
        void onChange();
    }
}
