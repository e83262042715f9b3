/*
 * Creates a page service by reflection from its class name and reports a "service_create" stage
 * with the service's name through the logger held by ProxyManager. The class needs a public
 * no-argument constructor, and a failure either rethrows as an Error in debug builds or logs and
 * returns null otherwise.
 */
package com.youku.onepage.factory;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;
import com.youku.onepage.service.core.ProxyManager;
import com.youku.onepage.util.ConditionUtil;
import com.youku.onepage.util.LogUtil2;
import com.youku.onepage.util.logger.IStageReporter;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.joor.Reflect;

@Keep
public class ServiceFactory {
    /**
     * 记录当前正在统计 create 的 service
     * (多线程)
     */
    private static volatile Set<String> mPendingLogServices
            = Collections.synchronizedSet(new HashSet<String>());

    public static IPageService create(String serviceClassName) {
        ConditionUtil.assertTrue("servicesClass is empty", TextUtils.isEmpty(serviceClassName));
        LogUtil2.logError("ServiceFactory", "create page service:" + serviceClassName);
        if (TextUtils.isEmpty(serviceClassName)) {
            return null;
        }

        IPageService service = null;
        try {
            // Captured before construction so the reported stage starts at the moment creation
            // began.
            long time = System.currentTimeMillis();
            service = Reflect.onClass(serviceClassName).create().get();

            // 新建一个 service 打一个点
            if (!mPendingLogServices.contains(serviceClassName)) {
                // The name is removed again right after the stage is reported, so each successful
                // create reports a stage.
                mPendingLogServices.add(serviceClassName);

                // A service whose getServiceName throws, or a null logger, ends up in the catch,
                // and service is already set, so it is still returned outside debug builds.
                IStageReporter stageReporter = ProxyManager.getLogger().createServiceStage(service.getServiceName(), "service_create");
                stageReporter.start(time);
                stageReporter.end();
            }

            mPendingLogServices.remove(serviceClassName);

        } catch (Throwable e) {
            if (LogUtil2.DEBUG) {
                // Debug builds fail loudly so a broken service class name is seen at once.
                throw new Error(e);
            }
            // Logs whether construction got as far as assigning service before the failure.
            LogUtil2.logError("ServiceFactory", "safe create service:" + serviceClassName + "  success:" + (null != service));
        }
        return service;
    }

}
