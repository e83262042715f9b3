/*
 * Initializes Weex, waits for it, and reports whether its so has been downloaded.
 */
package com.yc.sdk.business.service;

public interface IWeex {

    void initWeex();

    void awaitWeex();

    boolean weexSoHasDownload();
}
