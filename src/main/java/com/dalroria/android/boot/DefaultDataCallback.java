/*
 * One-shot callback: BootDataManager calls it at most once per subscription.
 */
package com.dalroria.android.boot;

/**
 * 一次性、粘性的回调
 */
public abstract class DefaultDataCallback<T> extends DataCallback<T> {
    public DefaultDataCallback() {
        super(true, true);
    }
}
