package com.youku.vip.lib.http;

/**
 * Stage of a {@link Resource}: still loading, loaded, or failed.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
