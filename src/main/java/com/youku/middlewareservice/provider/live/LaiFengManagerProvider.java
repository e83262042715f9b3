package com.youku.middlewareservice.provider.live;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.live.LaiFengManagerProviderImpl, which callers load by class name.
 */
public interface LaiFengManagerProvider {
    void enterLaifengHomePageNavi(String uid, String navUrl);

    void enterLaifengHomePage(String uid);

    void enterLaifengRoom(String nodeID, String reid, int step);
}
