/*
 * Contract for a page-by-page loader. load starts with request parameters and loadNextPage
 * continues, while canLoadNextPage and hasNextPage report whether another page can be requested.
 * Results arrive through handleLoadSuccess, tagged with their page number, or through
 * handleLoadFailure.
 */
package com.youku.arch.loader;

import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;

import java.util.Map;

public interface PagingLoader {
    void load(Map<String, Object> params);
    void reload();
    void loadNextPage();
    boolean isLoading();
    boolean canLoadNextPage();
    boolean hasNextPage();
    void reset();
    int getLoadingPage();
    void setCallBack(Callback callback);
    void setLoadingPage(int loadingPage);
    void handleLoadSuccess(IResponse response, int loadingPage);
    void handleLoadFailure(IResponse error);
    LoadingViewManager getLoadingViewManager();

}
