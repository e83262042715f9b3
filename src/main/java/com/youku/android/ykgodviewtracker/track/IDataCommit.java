package com.youku.android.ykgodviewtracker.track;

import java.util.Map;

/**
 * Implemented by com.youku.analytics.commit.CommitAdapter.
 */
public interface IDataCommit {
    void commitClickEvent(String eventName, String page, Map<String, String> params);

    void commitCustomEvent(String pageName, int type, String arg2, String arg3, String pageName2, Map<String, String> params);
}
