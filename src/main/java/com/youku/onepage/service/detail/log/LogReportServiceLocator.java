/*
 * Resolves the LogReportService that ProxyManager holds for a page. For a registered page without
 * one, it creates a LogReportServiceImpl and stores it. Otherwise it returns a shared no-op
 * instance, so callers never receive null.
 */
package com.youku.onepage.service.detail.log;

import com.youku.onepage.core.IPageService;
import com.youku.onepage.factory.ServiceFactory;
import com.youku.onepage.service.core.ProxyManager;

public class LogReportServiceLocator {
    private static LogReportService fallbackService;

    public static LogReportService getDefaultService() {
        return getService2("OnePageDefaultPage");
    }

    public static LogReportService getService2(String pageName) {
        IPageService service = ProxyManager.getInstance().getService(pageName, "com.youku.onepage.service.detail.log.LogReportService");
        // Only registered pages get a service created and stored; an unregistered page falls
        // through to the no-op service and nothing is stored.
        if (service == null && ProxyManager.getInstance().isPageRegistered(pageName)) {
            service = ServiceFactory.create("com.youku.onepage.service.detail.log.LogReportServiceImpl");
            ProxyManager.getInstance().updateService(pageName, service);
        }

        // A stored service of another type, or a creation result of another type, also leads to
        // the no-op service.
        if (service instanceof LogReportService) {
            return (LogReportService) service;
        } else {
            // Created on first need and then reused for every page.
            if (fallbackService == null) {
                fallbackService = new LogReportNoOpService();
            }
            return fallbackService;
        }
    }
}
