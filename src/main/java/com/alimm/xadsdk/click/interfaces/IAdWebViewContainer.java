package com.alimm.xadsdk.click.interfaces;

import android.view.View;
import android.view.ViewParent;

import com.alimm.xadsdk.click.utils.LandingPageUtHelper;

/**
 * A view that hosts an ad landing page in a web view.
 */
public interface IAdWebViewContainer {
    ViewParent getParent();

    View getInnerWebView();

    void setSchemeConfig(ISchemeConfig schemeConfig);

    void setLoadCallback(IAdWebLoadStateCallback callback);

    /**
     * @param utHelper records the page's load times
     * @param postData whether the url is loaded as a POST
     */
    void loadUrl(String url, LandingPageUtHelper utHelper, boolean postData);

    void refresh();

    void destroy();
}
