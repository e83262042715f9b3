/*
 * Callbacks for a pull-to-refresh gesture: pull progress, refresh start and completion, and
 * changes in pull direction.
 */
package com.dalroria.android.EndlessRecyleView;

public interface OnPullRefreshListener {

    void onPullProgress(int progress);

    /**
     * 正在刷新回调
     */
    void onRefresh();

    /**
     * 刷新完成
     */
    void onRefreshComplete();

    void onPullStateChanged(boolean down);

}
