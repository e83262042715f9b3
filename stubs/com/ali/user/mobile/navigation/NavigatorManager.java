// Stand-in for the Alibaba login SDK's page navigator (outside code, not served by any registry).
package com.ali.user.mobile.navigation;

import android.content.Context;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;

/**
 * Opens web pages through the registered NavigatorService; with none registered nothing opens.
 */
public class NavigatorManager {

    private static final NavigatorManager INSTANCE = new NavigatorManager();

    public static NavigatorManager getInstance() {
        return INSTANCE;
    }

    public void navToWebViewPage(Context context, String url, LoginParam loginParam, LoginReturnData data) {
        openWebViewPage(context, url, null);
    }

    public void navToRegWebViewPage(Context context, String url, String pageName, String regType, LoginParam loginParam) {
        openWebViewPage(context, url, regType);
    }

    private void openWebViewPage(Context context, String url, String loginType) {
        NavigatorService service = ServiceFactory.getService(NavigatorService.class);
        if (service == null || context == null || url == null) {
            return;
        }
        UrlParam param = new UrlParam();
        param.url = url;
        param.loginType = loginType;
        service.openWebViewPage(context, param);
    }
}
