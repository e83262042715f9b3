package com.yc.module.common.newsearch;

/**
 * Tracking (spm) values of the search pages: the search page, the result page and the history
 * block of the search page.
 */
public class SearchConstants {
    /** spm a.b of the search page. */
    public static final String DEFAULT_SPM_SITE = "a2h19.8261758";
    /** spm a.b of the search result page. */
    public static final String KIDS_SPM_SITE = "a2h19.8261759";

    public static final String PAGE_SPM = DEFAULT_SPM_SITE;
    public static final String SPM_PREFIX = KIDS_SPM_SITE;

    public static final String SPM_HISTORY = PAGE_SPM + ".recent";
    public static final String SPM_DELETE_ALL = SPM_HISTORY + ".deleteall";
    /** Followed by the 1-based position of the deleted entry. */
    public static final String SPM_DELETE_PREFIX = SPM_HISTORY + ".delete_";
}
