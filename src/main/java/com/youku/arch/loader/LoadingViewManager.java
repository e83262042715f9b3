/*
 * Fans each page-load callback out in a fixed order: first to the listeners held by the
 * CompositeLoadingViewListener parent, then to the refresh-layout manager, and for first-load
 * callbacks last to the page-state manager. Either manager may be null, and its step is then
 * skipped. Next-page callbacks never touch the page state. onFailureWithData sets SUCCESS rather
 * than FAILED, so the page state does not switch to failure when data came with the failure.
 */
package com.youku.arch.loader;

import com.youku.arch.page.state.PageStateManager;
import com.youku.arch.page.state.State;

/**
 * The page loader's listeners plus the page's refresh layout and state: each callback reaches
 * the added listeners, then the refresh-state manager, and the first-page callbacks set the
 * page's state.
 */
public class LoadingViewManager extends CompositeLoadingViewListener {
    /**
     * Optional; every callback skips it while it is null.
     */
    private RefreshLayoutManger mRefreshStateManager;
    private PageStateManager mPageStateManager;

    public void setRefreshStateManager(RefreshLayoutManger refreshStateManager) {
        mRefreshStateManager = refreshStateManager;
    }

    public RefreshLayoutManger getRefreshStateManager() {
        return mRefreshStateManager;
    }

    public void setPageStateManager(PageStateManager pageStateManager) {
        mPageStateManager = pageStateManager;
    }

    public PageStateManager getPageStateManager() {
        return mPageStateManager;
    }

    /**
     * Null-safe; a disabled PageStateManager also ignores the call and tells none of its
     * listeners.
     */
    private void setState(State state) {
        if (mPageStateManager != null) {
            mPageStateManager.setState(state);
        }
    }

    @Override
    public void onNextPageLoading() {
        // super runs first, so the added listeners hear of each event before the refresh layout
        // does.
        super.onNextPageLoading();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onNextPageLoading();
        }
    }

    @Override
    public void onLoadNextFailure(String errorTips) {
        super.onLoadNextFailure(errorTips);
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onLoadNextFailure(errorTips);
        }
    }

    @Override
    public void onLoadNextSuccess() {
        super.onLoadNextSuccess();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onLoadNextSuccess();
        }
    }

    @Override
    public void onAllPageLoaded() {
        super.onAllPageLoaded();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onAllPageLoaded();
        }
    }

    @Override
    public void onLoading() {
        super.onLoading();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onLoading();
        }
        // The page state is set last, after both the listeners and the refresh layout have handled
        // the event.
        setState(State.LOADING);
    }

    @Override
    public void onFailure(String reason) {
        super.onFailure(reason);
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onFailure(reason);
        }
        setState(State.FAILED);
    }

    @Override
    public void onNoData() {
        super.onNoData();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onNoData();
        }
        setState(State.NO_DATA);
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onNoNetwork();
        }
        setState(State.NO_NETWORK);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onSuccess();
        }
        setState(State.SUCCESS);
    }

    @Override
    public void onFailureWithData(String reason) {
        super.onFailureWithData(reason);
        if (mRefreshStateManager != null) {
            mRefreshStateManager.onFailureWithData(reason);
        }
        // Unlike onFailure, this maps to SUCCESS, so page-state listeners see a success state.
        setState(State.SUCCESS);
    }
}
