/*
 * Integer codes for a loader's states, exposed as interface constants.
 */
package com.youku.arch.loader;

public interface LoadingState {
    int STATE_IDLE = 0;
    int STATE_LOADING = 1;
    int STATE_FAILED = 2;
    int STATE_ALL_PAGE_LOADED = 3;
}
