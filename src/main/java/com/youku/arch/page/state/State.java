package com.youku.arch.page.state;

/**
 * The load state of a page, one per loading-view callback (onLoading, onSuccess, onFailure,
 * onNoData, onNoNetwork).
 */
public enum State {
    LOADING,
    SUCCESS,
    FAILED,
    NO_DATA,
    NO_NETWORK
}
