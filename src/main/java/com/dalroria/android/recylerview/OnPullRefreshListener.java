package com.dalroria.android.recylerview;

/**
 * Callbacks for a pull-down refresh: enabling, drag distance, refresh start and stop.
 */
public interface OnPullRefreshListener {

    void onPullEnable(boolean enable);

    void onPullDistance(int distance);

    void onRefresh();

    void onRefreshStop();
}
