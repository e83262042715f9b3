/*
 * Drives paged loading for one container with a small state machine. load sends one request for
 * mLoadingPage, marks the loader busy, and routes the answer to handleLoadSuccess or
 * handleLoadFailure. Success parses the answer, lets the container take the node, then reports to
 * the loading views and the external callback. Failure moves the page counter back, so the next
 * call asks for the same page again. loadNextPage and reload move mLoadingPage before calling
 * load, and reset returns the page, more-pages flag and busy state to a fresh first page.
 */
package com.youku.arch.v2.loader;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.loader.LoadingViewManager;
import com.youku.arch.loader.PagingLoader;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pages of a page container: each page is requested through the container (its
 * request builder gets the page number as "index"), parsed into a node and handed to the
 * container, page 1 replacing what it shows and later pages appending modules. The loading views
 * and the callback hear of each result.
 */
public class BasePageLoader implements PagingLoader {

    /**
     * Only two states exist; while STATE_LOADING, load and loadNextPage return without doing
     * anything.
     */
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_LOADING = 1;

    protected final IContainer mContainer;
    protected int mLoadingState = STATE_IDLE;
    protected int mLoadingPage = 1;
    /**
     * Cleared when a page comes back empty or its node says there is no more; only reset sets it
     * back to true.
     */
    protected boolean mHasNextPage = true;
    protected Callback mCallback;
    protected final LoadingViewManager mLoadingViewManager = new LoadingViewManager();
    /**
     * Counts requests actually handed to the container, so loadNextPage can tell whether load sent
     * one.
     */
    private int mRequestCount;

    public BasePageLoader(IContainer container) {
        mContainer = container;
    }

    @Override
    public void load(Map<String, Object> params) {
        // A call made while a request is in flight is dropped, not queued.
        if (isLoading()) {
            return;
        }
        // Kept as a final local so the callback reports the page this request asked for, even if
        // mLoadingPage changes meanwhile.
        final int page = mLoadingPage;
        // The caller's map is reused and gets "index" written into it; null gets a fresh map.
        Map<String, Object> config = params == null ? new HashMap<String, Object>() : params;
        config.put("index", page);
        IRequest request = mContainer.createRequest(config);
        // With no request nothing changes: the state stays idle and mRequestCount stays the same,
        // which loadNextPage uses to undo its page bump.
        if (request == null) {
            return;
        }
        // Set before the request goes out, so isLoading holds from here until the success or
        // failure handler sets the loader idle.
        mLoadingState = STATE_LOADING;
        mRequestCount++;
        // Only the first page shows the full-page loading view; later pages get the next-page view
        // started in loadNextPage.
        if (page == 1) {
            mLoadingViewManager.onLoading();
        }
        mContainer.request(request, new Callback() {
            @Override
            public void onResponse(IResponse response) {
                if (response != null && response.isSuccess()) {
                    handleLoadSuccess(response, page);
                } else {
                    handleLoadFailure(response);
                }
            }
        });
    }

    @Override
    public void reload() {
        // reset also clears the busy state, so reload sends a new first-page request even while
        // another is in flight.
        reset();
        load(new HashMap<String, Object>());
    }

    /** Loads the first page again, e.g. on pull to refresh. */
    public void refreshLoad() {
        reload();
    }

    @Override
    public void loadNextPage() {
        if (!canLoadNextPage()) {
            return;
        }
        // Example: the count is 4 and the page is 2; the page becomes 3, and if load sends a
        // request the count becomes 5 and 3 stays; if no request is built the count stays 4 and
        // the page goes back to 2.
        int started = mRequestCount;
        mLoadingPage++;
        mLoadingViewManager.onNextPageLoading();
        load(new HashMap<String, Object>());
        if (mRequestCount == started) {
            mLoadingPage--;
        }
    }

    @Override
    public boolean isLoading() {
        return mLoadingState == STATE_LOADING;
    }

    @Override
    public boolean canLoadNextPage() {
        return !isLoading() && hasNextPage();
    }

    @Override
    public boolean hasNextPage() {
        return mHasNextPage;
    }

    @Override
    public void reset() {
        mLoadingPage = 1;
        mHasNextPage = true;
        mLoadingState = STATE_IDLE;
    }

    @Override
    public int getLoadingPage() {
        return mLoadingPage;
    }

    @Override
    public void setLoadingPage(int loadingPage) {
        mLoadingPage = loadingPage;
    }

    @Override
    public void setCallBack(Callback callback) {
        mCallback = callback;
    }

    @Override
    public LoadingViewManager getLoadingViewManager() {
        return mLoadingViewManager;
    }

    @Override
    public void handleLoadSuccess(IResponse response, int pageNumber) {
        // A null result from findRootDataNode gives a null node, which handleLoadedNode treats as
        // the last page.
        Node node = parseNode(findRootDataNode(response.getJsonObject()));
        onPageNodeParsed(node, pageNumber);
        // The loader is made idle before the views and callback are told, so they can start the
        // next load.
        mLoadingState = STATE_IDLE;
        notifyLoadResult(response, true, pageNumber);
    }

    @Override
    public void handleLoadFailure(IResponse response) {
        mLoadingState = STATE_IDLE;
        // The failed page is reported as it was before the rollback: if page 3 fails, 3 is
        // reported and mLoadingPage is left at 2.
        int page = mLoadingPage;
        if (mLoadingPage > 1) {
            // The page failed, so the next attempt asks for it again.
            mLoadingPage--;
        }
        notifyLoadResult(response, false, page);
    }

    /** The part of the answer that holds the page's node; the whole answer by default. */
    public JSONObject findRootDataNode(JSONObject rootData) {
        return rootData;
    }

    protected Node parseNode(JSONObject data) {
        return data == null ? null : NodeParser.parse(data);
    }

    protected void onPageNodeParsed(Node node, int realPageNum) {
        handleLoadedNode(node, realPageNum);
        bindLoadedNode(node, realPageNum);
    }

    /** Page 1 becomes the container's content; later pages add their modules to it. */
    protected void handleLoadedNode(Node node, int pageNumber) {
        if (node == null) {
            mHasNextPage = false;
            return;
        }
        // The node's isMore decides whether loadNextPage may run again.
        mHasNextPage = node.isMore();
        if (pageNumber <= 1) {
            mContainer.initProperties(node);
        } else {
            mContainer.createModules(node.getChildren());
        }
    }

    /** Shows the loaded modules: the container's adapter is rebuilt on the UI thread. */
    protected void bindLoadedNode(Node node, int pageNumber) {
        // Node handling runs on the thread that delivered the answer; only the adapter update is
        // posted to the UI thread.
        mContainer.getPageContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mContainer.updateContentAdapter();
            }
        });
    }

    protected void notifyLoadResult(IResponse response, boolean success, int pageNumber) {
        String message = response == null ? null : response.getRetMessage();
        // Pages 0 and 1 drive the full-page views; later pages drive the next-page views.
        if (pageNumber <= 1) {
            if (!success) {
                mLoadingViewManager.onFailure(message);
            } else if (mContainer.getChildCount() == 0) {
                mLoadingViewManager.onNoData();
            } else {
                mLoadingViewManager.onSuccess();
            }
        } else if (success) {
            mLoadingViewManager.onLoadNextSuccess();
        } else {
            mLoadingViewManager.onLoadNextFailure(message);
        }
        if (success && !mHasNextPage) {
            mLoadingViewManager.onAllPageLoaded();
        }
        // A null response still updates the views, but the external callback hears only non-null
        // ones.
        if (mCallback != null && response != null) {
            mCallback.onResponse(response);
        }
    }
}
