/*
 * Maps the loading outcomes reported through RefreshLayoutManger onto the state of the refresh
 * layout. Each callback ends the pull-to-refresh header, the load-more footer, or both, passing a
 * success or failure flag. setNoMore switches the footer between its no-more-data form and its
 * normal auto-loading form.
 */
package com.youku.arch.refresh;

import android.view.View;
import android.widget.Toast;

import anet.channel.status.NetworkStatusHelper;

import com.youku.arch.loader.RefreshLayoutManger;
import com.youku.utils.ToastUtils;

public class RefreshStateManager extends RefreshLayoutManger {

    @Override
    public void onNextPageLoading() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
        }
    }

    @Override
    public void onFailure(String error) {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore(false);
            if (!NetworkStatusHelper.isConnected()) {
                ((View) getRefreshLayout()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getRefreshLayout() != null) {
                            ToastUtils.show(Toast.makeText(((View) getRefreshLayout()).getContext(), "您还没有连接网络", Toast.LENGTH_SHORT));
                        }
                    }
                });
            }
        }
    }


    @Override
    public void onNoData() {
        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore(true);
        }
    }

    @Override
    public void onAllPageLoaded() {
        // Load-more stays enabled but automatic loading is turned off, so the footer stays usable
        // after the last page.
        getRefreshLayout().finishLoadMore();
        getRefreshLayout().setEnableLoadMore(true);
        getRefreshLayout().setEnableAutoLoadMore(false);
    }

    @Override
    public void setNoMore(boolean noMore) {
        if (getRefreshLayout() == null) {
            return;
        }
        // With noMore set, the footer finishes in its no-more-data state. Otherwise load-more is
        // re-enabled before the footer is finished. In both cases auto-loading is set to the
        // opposite of noMore.
        if (noMore) {
            getRefreshLayout().finishLoadMoreWithNoMoreData();
        } else {
            getRefreshLayout().setEnableLoadMore(true);
            getRefreshLayout().finishLoadMore();
        }
        getRefreshLayout().setEnableAutoLoadMore(!noMore);
        if (noMore) {
            // The footer height depends on the mode: 53 when there is no more data and 63
            // otherwise.
            getRefreshLayout().setFooterHeight(53);
        } else {
            getRefreshLayout().setFooterHeight(63);
        }
        getRefreshLayout().setNoMoreData(noMore);
    }

    @Override
    public void onSuccess() {

        if (getRefreshLayout() != null) {
            getRefreshLayout().finishRefresh();
            getRefreshLayout().finishLoadMore(true);
        }
    }

    @Override
    public void onLoadNextSuccess() {
        super.onLoadNextSuccess();
        getRefreshLayout().finishLoadMore(true);
        getRefreshLayout().finishRefresh();
    }

    @Override
    public void onLoadNextFailure(String error) {
        super.onLoadNextFailure(error);
        // Only the header is finished here, and it is marked as failed.
        getRefreshLayout().finishRefresh(false);
    }

}
