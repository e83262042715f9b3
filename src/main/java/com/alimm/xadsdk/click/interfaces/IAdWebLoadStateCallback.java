package com.alimm.xadsdk.click.interfaces;

/**
 * Load events of an ad landing page.
 */
public interface IAdWebLoadStateCallback {
    void onPageFinished(String url, long loadTime);

    void onLoadError(String url, int errorCode);

    /**
     * @return true when the callback handled the navigation, so the web view does not load it
     */
    boolean onUrlLoading(String url);
}
