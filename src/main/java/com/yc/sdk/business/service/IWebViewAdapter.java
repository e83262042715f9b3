/*
 * Initializes web-view support and opens a URL with a type and Bundle extras.
 */
package com.yc.sdk.business.service;

import android.content.Context;
import android.os.Bundle;

public interface IWebViewAdapter {

    void init();

    void goWebView(Context activity, String url, int webViewType, Bundle bundle);
}
