package com.dalroria.android.recylerview;

/**
 * Callbacks for a push-up load-more: enabling, drag distance and the load trigger.
 */
public interface OnPushLoadMoreListener {

    void onPushEnable(boolean enable);

    void onPushDistance(int distance);

    void onLoadMore();
}
