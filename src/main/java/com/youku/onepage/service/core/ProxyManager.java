/*
 * Keeps a process-wide map from page code to page, built on the first getInstance call.
 * Registering a code already in use replaces the old page and detaches all its services;
 * unregistering removes the page and detaches its services too. Services are reached only through
 * a registered page, so registration must come before updateService or getService. It also holds a
 * static logger that reverts to a default when set to null.
 */
package com.youku.onepage.service.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.youku.onepage.core.ActivityPage;
import com.youku.onepage.core.DefaultPage;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPageService;
import com.youku.onepage.util.LogUtil2;
import com.youku.onepage.util.logger.ILogger;
import com.youku.onepage.util.logger.TLogLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理已注册的页面及其Service
 */
@Keep
public class ProxyManager implements IPageServiceManager {
    private static final String TAG = "ProxyManager";

    private static ProxyManager sInstance = null;

    private static volatile boolean sInitialized = false;

    public static ProxyManager getInstance() {
        // The volatile flag is written only after the instance is built and initialized, so a
        // thread that sees it true gets a ready instance; others wait on the class lock.
        if (!sInitialized) {
            synchronized (ProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new ProxyManager();
                    sInstance.initProxyManager();
                    sInitialized = true;
                }
            }
        }
        return sInstance;
    }

    private final Map<String, IPage> mPageMap = new ConcurrentHashMap<>();

    private void initProxyManager() {
        registerDefaultPage();
    }

    private void registerDefaultPage() {
        // The instance is not kept here; any effect comes from constructing it.
        new DefaultPage();
    }

    @Override
    public void registerPage(IPage page) {
        final String pageCode = page == null ? null : page.getPageCode();
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        // put returns the page previously held under the code; for example, registering code A a
        // second time returns the first A page, which is then detached.
        IPage oldPage = mPageMap.put(pageCode, page);

        LogUtil2.logError(TAG, "registerPage,  page  pageCode:" + pageCode + "  newPage:" + pageCode + "  oldPage:" + oldPage);
        if (oldPage != null) {
            oldPage.detachAllService();
        }
    }

    @Override
    public void unregisterPage(String pageCode) {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }

        IPage page = mPageMap.remove(pageCode);
        LogUtil2.logError(TAG, "unregisterPage,  page  pageCode:" + pageCode + "  page:" + page);
        if (page != null) {
            page.detachAllService();
        }
    }

    public ActivityPage getActivityPage(String pageCode) {
        IPage page = pageCode == null ? null : mPageMap.get(pageCode);
        if (page instanceof ActivityPage) {
            return (ActivityPage) page;
        }
        return null;
    }

    @Override
    public void updateService(String pageCode, IPageService pageService) {
        LogUtil2.logError(TAG, "update service,  pageCode:" + pageCode + "   service:" + pageService);
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        IPage page = mPageMap.get(pageCode);
        // In debug builds a missing page or a null service throws; in release builds it is only
        // logged and ignored.
        if (page == null || pageService == null) {
            if (LogUtil2.DEBUG) {
                throw new RuntimeException("update service,  pageCode:" + pageCode + "   service:" + pageService + "  container not register");
            }
            LogUtil2.logError(TAG, "update service,  pageCode:" + pageCode + "   service:" + pageService + "  container not register");
            return;
        }
        page.attachSingleService(null, pageService);
    }

    public boolean isPageRegistered(String pageCode) {
        // The page code must not be null, because ConcurrentHashMap.containsKey throws on a null
        // key.
        return mPageMap.containsKey(pageCode);
    }

    @Override
    public IPageService getService(String pageCode, String serviceCode) {
        // Null or empty codes return null before any map access, which also keeps null keys away
        // from ConcurrentHashMap.get.
        if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(serviceCode)) {
            return null;
        }
        IPage page = mPageMap.get(pageCode);
        IPageService pageService = page == null ? null : page.getService(serviceCode);
        if (LogUtil2.DEBUG && pageService == null) {
            LogUtil2.logError(TAG, "getService,  pageCode:" + pageCode + "   serviceCode:" + serviceCode + "  pageService==null");
        }
        return pageService;
    }

    private void dumpPageService(String pageCode) {
        if (!LogUtil2.DEBUG) {
            return;
        }
        IPage page = mPageMap.get(pageCode);
        if (page == null) {
            return;
        }
        page.dumpPageService();
    }

    public void registerActivityPage(Activity activity) {
        if (null == activity) {
            return;
        }
        LogUtil2.logError(TAG, "registerActivityPage,  activity.isFinishing() :" + activity.isFinishing());
        // A finishing activity gets no page.
        if (activity.isFinishing()) {
            return;
        }
        new ActivityPage(activity);
    }

    private static ILogger mDefaultLogger = new TLogLogger();

    private static ILogger mLogger = mDefaultLogger;

    @NonNull
    public static ILogger getLogger() {
        return mLogger;
    }

    public static void setLogger(ILogger logger) {
        // A null argument restores the default, so getLogger always returns a logger.
        mLogger = logger == null ? mDefaultLogger : logger;
    }

}
