// Stand-in for the Alibaba login SDK's page navigation service interface (outside code, not served by any registry).
package com.ali.user.mobile.service;

import android.content.Context;

import com.ali.user.mobile.model.UrlParam;

public interface NavigatorService {

    void openWebViewPage(Context context, UrlParam param);

    void navToLoginPage(Context context, String loginParamJson, boolean showHistory);
}
