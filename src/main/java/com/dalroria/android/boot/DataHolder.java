/*
 * Wraps one value of any type, including null, for caching.
 */
package com.dalroria.android.boot;

/**
 * 数据类：Data Holder
 */
public class DataHolder<T> {
    public T data; //原始数据

    public DataHolder(T data) {
        this.data = data;
    }
}
