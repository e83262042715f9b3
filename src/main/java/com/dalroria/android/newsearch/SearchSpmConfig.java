package com.dalroria.android.newsearch;

import com.yc.module.common.newsearch.SearchConstants;

/**
 * Tracking (spm) values of the search pages; the same values as {@link SearchConstants}.
 */
public class SearchSpmConfig {
    /** spm a.b of the search page (default words, history). */
    public static final String SPM_DEFAULT = SearchConstants.DEFAULT_SPM_SITE;
    /** spm a.b of the result page. */
    public static final String SPM_RESULT = SearchConstants.KIDS_SPM_SITE;
    /** Page spm of the search activity while it shows the search page or the result page. */
    public static final String SPM_SEARCH = SPM_DEFAULT;
    public static final String SPM_SEARCH_RESULT = SPM_RESULT;

    public static final String HISTORY = SearchConstants.SPM_HISTORY;
    public static final String DELETE_ALL = SearchConstants.SPM_DELETE_ALL;
    /** Followed by the position of the deleted entry. */
    public static final String DELETE_SINGLE_PREFIX = SearchConstants.SPM_DELETE_PREFIX;
}
