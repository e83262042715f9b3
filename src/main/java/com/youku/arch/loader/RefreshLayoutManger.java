package com.youku.arch.loader;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Base of the listeners that map page-load callbacks onto a refresh layout; every callback does
 * nothing here. The layout is null until one is set.
 */
public class RefreshLayoutManger implements ILoadingViewListener {
    private RefreshLayout mRefreshLayout;

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setNoMore(boolean noMore) {
    }

    @Override
    public void onNextPageLoading() {
    }

    @Override
    public void onLoadNextFailure(String errorTips) {
    }

    @Override
    public void onLoadNextSuccess() {
    }

    @Override
    public void onAllPageLoaded() {
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onFailure(String reason) {
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onNoNetwork() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailureWithData(String reason) {
    }
}
