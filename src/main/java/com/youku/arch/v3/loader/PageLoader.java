package com.youku.arch.v3.loader;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.NodeParser;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IRequest;
import com.youku.arch.v3.io.IResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pages of a page container: each page is requested through the container (the page
 * number goes in as "index"), parsed on the loader thread into a node and handed to the
 * container, page 1 replacing its modules and later pages adding theirs. The callback hears of
 * each answer on the UI thread.
 */
public class PageLoader {

    private final IContainer<ModelValue> host;
    /** 0 idle, 1 loading. */
    private int loadingState;
    private int loadingPage = 1;
    private boolean hasNextPage = true;
    private Callback callback;
    private int requestCount;

    public PageLoader(IContainer<ModelValue> host) {
        this.host = host;
    }

    public IContainer<ModelValue> getHost() {
        return host;
    }

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /** Does nothing while a page is loading or when the container builds no request. */
    public void load(Map<String, Object> params) {
        if (loadingState == 1) {
            return;
        }
        final int page = loadingPage;
        Map<String, Object> config = params == null ? new HashMap<String, Object>() : params;
        config.put("index", page);
        IRequest request = host.createRequest(config);
        if (request == null) {
            return;
        }
        setLoadingState(1);
        requestCount++;
        host.request(request, new Callback() {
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

    public void reload() {
        loadingPage = 1;
        hasNextPage = true;
        setLoadingState(0);
        load(new HashMap<String, Object>());
    }

    public void loadNextPage() {
        if (loadingState == 1 || !hasNextPage) {
            return;
        }
        int started = requestCount;
        loadingPage++;
        load(new HashMap<String, Object>());
        if (requestCount == started) {
            loadingPage--;
        }
    }

    public void handleLoadSuccess(final IResponse response, final int index) {
        host.getPageContext().runOnLoaderThreadLocked(new Runnable() {
            @Override
            public void run() {
                Node node = parseNode(findRootDataNode(response.getJsonObject()));
                if (node != null) {
                    createModules(node, index);
                }
                handleLoadFinish(response, node != null, index);
            }
        });
    }

    public void handleLoadFailure(IResponse response) {
        int page = loadingPage;
        if (loadingPage > 1) {
            // The page failed, so the next attempt asks for it again.
            loadingPage--;
        }
        handleLoadFinish(response, false, page);
    }

    /** Ends the load and hands the answer to the callback on the UI thread. */
    public void handleLoadFinish(final IResponse response, boolean success, int index) {
        setLoadingState(0);
        host.getPageContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null && response != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /** The part of the answer that holds the page's node; the whole answer by default. */
    public JSONObject findRootDataNode(JSONObject jsonObject) {
        return jsonObject;
    }

    public Node parseNode(JSONObject response) {
        return response == null ? null : NodeParser.parse(null, response);
    }

    /** Page 1 becomes the container's content; later pages add their modules to it. */
    protected void createModules(Node node, int index) {
        hasNextPage = node.isMore();
        if (index <= 1) {
            host.initProperties(node);
        } else {
            host.createModules(node.getChildren());
        }
        host.getPageContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                host.updateContentAdapter();
            }
        });
    }
}
