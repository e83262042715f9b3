package com.youku.arch.v3.loader;

import com.youku.arch.v3.data.Repository;
import com.youku.arch.v3.io.Callback;
import com.youku.arch.v3.io.IRequest;
import com.youku.arch.v3.io.IResponse;
import com.youku.arch.v3.io.RequestBuilder;
import com.youku.arch.v3.page.GenericActivity;

import java.util.HashMap;

/**
 * Loads the data of an activity that holds pages (its tabs) with the activity's request builder.
 * One load may be answered more than once (e.g. from the cache, then from the server); the
 * answers are numbered from 0.
 */
public class ActivityLoader<HOST extends GenericActivity> {

    private final HOST host;
    /** 0 idle, 1 loading. */
    private int loadingState;
    private Callback callBack;

    public ActivityLoader(HOST host) {
        this.host = host;
    }

    public HOST getHost() {
        return host;
    }

    public int getLoadingState() {
        return loadingState;
    }

    public void setLoadingState(int loadingState) {
        this.loadingState = loadingState;
    }

    public boolean isLoading() {
        return getLoadingState() == 1;
    }

    public Callback getCallBack() {
        return callBack;
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    /** Does nothing while a load runs or when the activity builds no request. */
    public void reload() {
        if (isLoading()) {
            return;
        }
        RequestBuilder builder = host.getRequestBuilder();
        IRequest request = builder == null ? null : builder.build(new HashMap<String, Object>());
        if (request == null) {
            return;
        }
        setLoadingState(1);
        Repository.Companion.getInstance().request(request, new Callback() {
            private int index;

            @Override
            public void onResponse(IResponse response) {
                if (response != null && response.isSuccess()) {
                    handleLoadSuccess(response, index++);
                } else {
                    handleLoadFailure(response);
                }
            }
        });
    }

    public void handleLoadSuccess(IResponse response, int index) {
        setLoadingState(0);
        if (callBack != null) {
            callBack.onResponse(response);
        }
        host.onTabDataLoaded(response.getJsonObject());
    }

    public void handleLoadFailure(IResponse response) {
        setLoadingState(0);
        if (callBack != null && response != null) {
            callBack.onResponse(response);
        }
    }
}
