/*
 * Keeps one service per name for a page in a ConcurrentHashMap. It calls onServiceWillDetach on a
 * service when that service is replaced or when all services are detached.
 */
package com.youku.onepage.core;

import android.text.TextUtils;

import com.youku.onepage.service.core.ProxyManager;
import com.youku.onepage.util.LogUtil2;
import com.youku.onepage.util.logger.IStageReporter;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageServiceManager {

    private String TAG = "PageServiceMgr";
    /**
     * ConcurrentHashMap rejects null keys, so getService(null) throws NullPointerException;
     * addService avoids this by skipping empty names.
     */
    private Map<String, IPageService> pageServices;

    public PageServiceManager() {
        pageServices =  new ConcurrentHashMap<>();
    }

    // 添加 Service, 同名的旧 Service 先 detach 再被替换
    public void addService(IPageService pageService) {
        String serviceName = null == pageService ? null : pageService.getServiceName();
        if (TextUtils.isEmpty(serviceName)) {
            return;
        } else {
            final IPageService oldPageService = getService(serviceName);

            LogUtil2.logError(TAG, ">>>> update page service  serviceName:" + serviceName + " pageService:" + pageService + "  oldPageService:" + oldPageService);
            // Re-adding the same instance still sends it onServiceWillDetach, and then stores it
            // again.
            detachService(oldPageService);
            pageServices.put(serviceName, pageService);
        }
    }

    public IPageService getService(String serviceName) {
       return pageServices.get(serviceName);
    }

    public void detachAllService() {
        final Collection<IPageService> PageServices = pageServices.values();
        // Services only get the callback; entries stay in the map, so getService still returns
        // them afterwards.
        for (IPageService pageService : PageServices) {
            detachService(pageService);
        }
    }

    /**
     * 日志 dump 当前page下的 services
     */
    public void dumpPageService() {
        if (LogUtil2.DEBUG) {
            // Iteration over a ConcurrentHashMap is weakly consistent, so services added
            // concurrently may or may not appear in the dump.
            final Iterator<Map.Entry<String, IPageService>> iterator = pageServices.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IPageService> entry = iterator.next();
                LogUtil2.logError(TAG, "serviceCode:" + entry.getKey() + "   value:" + entry.getValue());
            }
        }
    }

    private void detachService(IPageService pageService) {
        if (null == pageService) {
            return;
        }
        LogUtil2.logError(TAG, "detach service :" + pageService.getServiceName());
        // Each detach is timed as a service_detach stage under the service's name.
        IStageReporter stageReporter = ProxyManager.getLogger().createServiceStage(pageService.getServiceName(), "service_detach");
        stageReporter.start();
        pageService.onServiceWillDetach();
        stageReporter.end();
    }

}
