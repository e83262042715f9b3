/*
 * Contract for pages that supply their spm and page name and send their page tracking.
 */
package com.yc.module.cms.ut;

public interface IPageUt {
    String getPageSpm();

    String getUtPageName();

    void trackPageUt();
}
