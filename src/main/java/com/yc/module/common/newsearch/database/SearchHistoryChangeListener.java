/*
 * Callback that receives a list of keywords through onSearchHistoryChanged.
 */
package com.yc.module.common.newsearch.database;

import java.util.List;

public interface SearchHistoryChangeListener {

    void onSearchHistoryChanged(List<String> keywords);
}
