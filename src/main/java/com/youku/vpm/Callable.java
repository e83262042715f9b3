package com.youku.vpm;

/**
 * The player service's Callable under the statistics package: supplies a value for a key when
 * asked.
 */
public interface Callable<T> extends com.youku.playerservice.util.concurrent.Callable<T> {
}
