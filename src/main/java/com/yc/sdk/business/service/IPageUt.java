/*
 * Tracks the page UT and supplies the page spm and UT page name.
 */
package com.yc.sdk.business.service;

public interface IPageUt {

    void trackPageUt();

    String getPageSpm();

    String getUtPageName();
}
