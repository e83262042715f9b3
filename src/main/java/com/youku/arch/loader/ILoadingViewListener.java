/*
 * Callbacks a page loader makes: the next-page group (onNextPageLoading, onLoadNext*,
 * onAllPageLoaded) covers later pages, and the rest cover the first load.
 */
package com.youku.arch.loader;

/**
 * Implemented by com.youku.arch.loader.CompositeLoadingViewListener.
 */
public interface ILoadingViewListener {
    void onNextPageLoading();

    void onLoadNextFailure(String errorTips);

    void onLoadNextSuccess();

    void onAllPageLoaded();

    void onLoading();

    void onFailure(String reason);

    void onNoData();

    void onNoNetwork();

    void onSuccess();

    void onFailureWithData(String reason);
}
