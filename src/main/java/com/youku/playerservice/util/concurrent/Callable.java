package com.youku.playerservice.util.concurrent;

/**
 * Supplies a value for a key when asked, rather than fixing it beforehand.
 */
public interface Callable<T> {

    T call(String key);
}
