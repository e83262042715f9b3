/*
 * Returns the play mode service for an activity's page, first making sure the page is registered
 * with ProxyManager. If a registered page has no such service yet, an implementation is created by
 * class name through ServiceFactory and stored for that page. When nothing usable results, one
 * shared no-op service is returned, so callers never receive null.
 */
package com.youku.onepage.service.detail.playmode;

import android.app.Activity;

import com.youku.onepage.core.ActivityPage;
import com.youku.onepage.core.IPageService;
import com.youku.onepage.factory.ServiceFactory;
import com.youku.onepage.service.core.ProxyManager;

public class PlayModeServiceProvider {
    private static PlayModeService fallbackService;

    public static PlayModeService getPlayModeService(Activity activity) {
        String pageCode = ActivityPage.getActivityPageCode(activity);

        // Registering here lets the lookup below create the service, because creation only happens
        // for registered pages.
        if (!ProxyManager.getInstance().isPageRegistered(pageCode)) {
            ProxyManager.getInstance().registerActivityPage(activity);
        }

        return getPlayModeServiceByPage(pageCode);
    }

    public static PlayModeService getPlayModeServiceByPage(String pageCode) {
        IPageService service = ProxyManager.getInstance().getService(pageCode, "com.youku.onepage.service.detail.playmode.PlayModeService");
        // Unregistered page codes skip creation and end with the no-op fallback.
        if (service == null && ProxyManager.getInstance().isPageRegistered(pageCode)) {
            service = ServiceFactory.create("com.youku.newdetail.pageservice.playmode.PlayModeServiceImpl");
            ProxyManager.getInstance().updateService(pageCode, service);
        }

        // A null result, or any object that is not a PlayModeService, falls through to the shared
        // no-op instance, which is created once on first need.
        if (service instanceof PlayModeService) {
            return (PlayModeService) service;
        } else {
            if (fallbackService == null) {
                fallbackService = new NoopPlayModeService();
            }
            return fallbackService;
        }
    }
}
