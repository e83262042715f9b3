/*
 * Maps a requested service name to its implementation for the ServiceFactory2 lookup.
 * lookupService tests the name against each interface in order with matchesName and returns on the
 * first match, or null when none matches. Network API interfaces are built as proxies by
 * ApiFactory.create. Most other services are created as a new object on each call, while the play
 * log returns the shared ChildPlayLogManager instance. IAppMonitor and IMtopMonitor both resolve
 * to AppMonitorFacade, each lookup getting its own object. Any caching or reuse of the returned
 * objects depends on ServiceFactory2, not on this method.
 */
package com.yc.module.common;

import com.yc.buss.picturebook.IPicBookNet;
import com.yc.foundation.framework.interfaces.IMtopMonitor;
import com.yc.foundation.framework.network.ApiFactory;
import com.yc.foundation.framework.service.ServiceFactory2;
import com.yc.module.cms.CmsApiService;
import com.yc.module.common.blacklist.BlackRecommendManagerImpl;
import com.yc.module.common.card.CardImpl;
import com.yc.module.common.favor.FavorDelegate;
import com.yc.module.common.playlog.ChildPlayLogManager;
import com.yc.module.common.route.RouteService;
import com.yc.module.interactive.InteractiveApiService;
import com.yc.module.simplebase.CommonSimpleBaseService;
import com.yc.module.simplebase.appmonitor.AppMonitorFacade;
import com.yc.module.simplebase.babyinfo.BabyInfoService;
import com.yc.module.simplebase.lock.ChildLockProvider;
import com.yc.module.simplebase.toast.ToastImpl;
import com.yc.module.upload.ChildUploadApi;
import com.yc.module.weex.ChildWeexModule;
import com.yc.sdk.SdkApiService;
import com.yc.sdk.base.IDtoClick;
import com.yc.sdk.base.weex.IWeexModule;
import com.yc.sdk.business.babyinfo.IBabyInfo;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.playlog.IChildPlayLog;
import com.yc.sdk.business.service.IAppMonitor;
import com.yc.sdk.business.service.ICard;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.module.IToast;
import com.yc.sdk.module.route.IRoute;

public class ServiceLocator extends ServiceFactory2 {

    @Override
    protected Object lookupService(String serviceName) {
        // Names are checked in this order, so a name is resolved by the first branch whose class
        // matches it and later branches are not consulted.
        if (matchesName(serviceName, SdkApiService.class)) {
            return ApiFactory.create(SdkApiService.class);
        } else if (matchesName(serviceName, CommonSdkApiService.class)) {
            return ApiFactory.create(CommonSdkApiService.class);
        } else if (matchesName(serviceName, CommonSimpleBaseService.class)) {
            return ApiFactory.create(CommonSimpleBaseService.class);
        } else if (matchesName(serviceName, IPicBookNet.class)) {
            return ApiFactory.create(IPicBookNet.class);
        } else if (matchesName(serviceName, CmsApiService.class)) {
            return ApiFactory.create(CmsApiService.class);
        } else if (matchesName(serviceName, InteractiveApiService.class)) {
            return ApiFactory.create(InteractiveApiService.class);
        } else if (matchesName(serviceName, IWeexModule.class)) {
            // From here on, each matching lookup constructs a fresh instance, so state held in one
            // returned object is not seen by callers of another lookup.
            return new ChildWeexModule();
        } else if (matchesName(serviceName, IBlackRecommendManager.class)) {
            return new BlackRecommendManagerImpl();
        } else if (matchesName(serviceName, IDtoClick.class)) {
            return new DtoClickHandler();
        } else if (matchesName(serviceName, IBabyInfo.class)) {
            return new BabyInfoService();
        } else if (matchesName(serviceName, IRoute.class)) {
            return new RouteService();
        } else if (matchesName(serviceName, IAppMonitor.class)) {
            // The app-monitor and mtop-monitor interfaces are both served by AppMonitorFacade, so
            // one class implements both contracts.
            return new AppMonitorFacade();
        }else if (matchesName(serviceName, IMtopMonitor.class)) {
            return new AppMonitorFacade();
        }else if (matchesName(serviceName, IFavor.class)) {
            return new FavorDelegate();
        } else if (matchesName(serviceName, ILock.class)) {
            return new ChildLockProvider();
        } else if (matchesName(serviceName, ICard.class)) {
            return new CardImpl();
        } else if (matchesName(serviceName, IToast.class)) {
            return new ToastImpl();
        } else if (matchesName(serviceName, IChildPlayLog.class)) {
            // The play log is the only service here that comes from getInstance, so every lookup
            // of IChildPlayLog shares one object.
            return ChildPlayLogManager.getInstance();
        } else if (matchesName(serviceName, IAppMonitor.class)) {
            return new AppMonitorFacade();
        }else if (matchesName(serviceName, IMtopMonitor.class)) {
            return new AppMonitorFacade();
        }else if (matchesName(serviceName, ChildUploadApi.class)) {
            // The upload API is created through ApiFactory like the other network interfaces
            // above.
            return ApiFactory.create(ChildUploadApi.class);
        }
        // An unknown name returns null; callers such as ServiceManager.getService in the web view
        // activity call methods on the result directly.
        return null;
    }
}
