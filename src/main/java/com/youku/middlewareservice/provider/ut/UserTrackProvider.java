/*
 * Declares the page-tracking contract: registering a tracked page, updating a page's name, info
 * and properties, marking it appearing or disappearing, seeding properties for the next page, and
 * committing events and control clicks.
 */
package com.youku.middlewareservice.provider.ut;

import com.taobao.statistic.CT;

import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.ut.UserTrackProviderImpl, which callers load by class name.
 */
public interface UserTrackProvider {
    void registTrackPage(String utPageName, String venus, String token);

    void updatePageProperties(Object pageName, Map<String, String> pageProperties);

    void updateNextPageProperties(String key, String value);

    /**
     * Map form of the key/value overload above, for setting several next-page properties at once.
     */
    void updateNextPageProperties(Map<String, String> nextPageProperties);

    void updatePageName(Object pageObject, String pageName);

    void updatePageInfo(Object pageObject);

    void pageAppear(Object pageObject);

    void pageDisappear(Object pageObject);

    void commitEvent(String controlName, int eventID, Object v1, Object v2, Object v3, String... args);

    void ctrlClicked(String fromPage, CT ct, String controlName, String controlName2);

    String getUtdid();
}
