/*
 * Callbacks for a push-up load-more gesture: progress, trigger and direction changes.
 */
package com.dalroria.android.EndlessRecyleView;

public interface OnPushLoadMoreListener {

    void onLoadMoreProgress(int progress);

    void onLoadMore();

    void onLoadMoreStateChanged(boolean up);
}
