/*
 * Core page implementation that owns the plugins and page services attached to one page code and
 * drives their setup and teardown. init() runs once: it registers the page with ProxyManager, then
 * attaches a message service built by class name, and finally attaches the page itself as the root
 * service. Plugins are kept in a list and subscribed to the page's message service; destroy()
 * detaches them all and then unregisters the page. Neither constructor calls init(), so subclasses
 * pick the page code and call it themselves.
 */
package com.youku.onepage.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.onepage.factory.ServiceFactory;
import com.youku.onepage.service.biz.MessageServiceImpl;
import com.youku.onepage.service.biz.MessageServiceLocator;
import com.youku.onepage.service.biz.RootPageService;
import com.youku.onepage.service.core.ProxyManager;
import com.youku.onepage.util.ConditionUtil;
import com.youku.onepage.util.LogUtil2;
import com.youku.onepage.util.logger.IStageReporter;

import java.util.ArrayList;
import java.util.List;

public class BasePage implements IPage, IPageCoreService, IPageService {
    /**
     * Identifies the page in ProxyManager, the message service lookup and stage reports;
     * subclasses may overwrite it before calling init().
     */
    protected String mPageCode;

    private static final String TAG = "BasePage";
    /**
     * Plain ArrayList, so the same plugin can be added twice and is then detached twice.
     */
    private List<IPlugin> mPluginList = new ArrayList<>();
    /**
     * Set before registration starts, so a repeated init() returns false without side effects.
     */
    private boolean mHasInit;
    private PageServiceManager mPageServiceMgr = new PageServiceManager();

    public BasePage() {
        // The default code is this object's own hash in decimal form.
        mPageCode = String.valueOf(this.hashCode());
    }

    public BasePage(String pageCode) {
        this.mPageCode = pageCode;
    }

    /**
     * 初始化, 功能入口都在这里
     */
    protected boolean init() {
        if (mHasInit) {
            LogUtil2.logError(TAG, "init error,  has already init   mPageCode:" + mPageCode);
            return false;
        }
        IStageReporter stageReporter = ProxyManager.getLogger().createPageStage(mPageCode, "page_init");
        stageReporter.start();
        LogUtil2.logError(TAG, "init:" + mPageCode);
        // Registration with ProxyManager happens before any core service is attached.
        mHasInit = true;
        registerPage();
        initCoreService();
        stageReporter.end();
        return true;
    }

    public void destroy() {
        IStageReporter stageReporter = ProxyManager.getLogger().createPageStage(mPageCode, "page_destroy");
        stageReporter.start();
        LogUtil2.logError(TAG, "destroy:" + mPageCode);
        // Plugins are detached while the page is still registered with ProxyManager.
        detachPlugin();
        unregisterPage();
        stageReporter.end();
    }

    @Override
    public void attachSinglePlugin(IPlugin plugin) {
        LogUtil2.logError(TAG, ">>>>>>>> attach single plugin, page:"
                + mPageCode + "  plugin:" + plugin);
        // After the assertion, a null plugin is ignored and the list is left untouched.
        ConditionUtil.assertNotNull(plugin);
        if (null == plugin) {
            return;
        }
        // 0. add data
        mPluginList.add(plugin);
        // 1. notify plugin attached
        plugin.onPluginAttached(this);
        // 2. register plugin to message
        MessageServiceLocator.getMessageService(mPageCode).safeRegisterEventBus(plugin);
    }

    private void detachSinglePlugin(IPlugin plugin) {
        LogUtil2.logError(TAG, "detach single plugin, page:"
                + mPageCode + "  plugin:" + plugin);
        ConditionUtil.assertNotNull(plugin);
        if (null == plugin) {
            return;
        }
        if (LogUtil2.DEBUG) {
            LogUtil2.logDebug(TAG, "   detachSinglePlugin");
        }
        // 1. remove data
        mPluginList.remove(plugin);
        // 2. notify plugin detached
        plugin.onPluginWillDetach(this);
        // 3. unRegister plugin to message
        MessageServiceLocator.getMessageService(mPageCode).safeUnregisterEventBus(plugin);
    }

    @Override
    public void attachSingleService(IPlugin NodePlugin, IPageService pageService) {
        LogUtil2.logError(TAG, ">>>> attach single service: " + pageService + "   pageCode:" + mPageCode + "   plugin:" + NodePlugin);
        ConditionUtil.assertNotNull(pageService);
        if (null == pageService) {
            return;
        } else {
            IStageReporter stageReporter = ProxyManager.getLogger().createServiceStage(pageService.getServiceName(), "service_attach");
            stageReporter.start();
            // 1. add service
            mPageServiceMgr.addService(pageService);
            // 2. notify service attached
            pageService.onServiceAttached(this, NodePlugin);
            stageReporter.end();
        }
    }

    private void initCoreService() {
        LogUtil2.logError(TAG, "init core service,page:" + mPageCode);
        // The message service is attached first and the page itself last, under RootPageService's
        // name, so looking that name up returns this page.
        initSingleService(null, MessageServiceImpl.class.getName());
        this.attachSingleService(null, this); // 最终 RootFeature 本身加入启动流程
    }

    /**
     * @param nodePlugin 关联的 node
     */
    private void initSingleService(IPlugin nodePlugin, String pageServiceName) {

        LogUtil2.logError(TAG, " initSingleService, page:" + mPageCode + "  plugin:" + nodePlugin + "  serviceClassName:" + pageServiceName);
        // An empty class name is skipped; if ServiceFactory returns null, the overload below skips
        // it.
        if (TextUtils.isEmpty(pageServiceName)) {
            return;
        }
        IPageService PageService = ServiceFactory.create(pageServiceName);
        initSingleService(nodePlugin, PageService);
    }

    /**
     * @param nodePlugin 关联的 node
     */
    public void initSingleService(IPlugin nodePlugin, IPageService pageService) {
        LogUtil2.logError(TAG, " initSingleService, page:" + mPageCode + "  plugin:" + nodePlugin + "  pageService:" + pageService);
        if (null != pageService) {
            attachSingleService(nodePlugin, pageService);
        }
    }

    protected void registerPage() {
        LogUtil2.logError(TAG, ">>>>>>>>>>>> register page:" + this);
        ProxyManager.getInstance().registerPage(this);
    }

    protected void unregisterPage() {
        LogUtil2.logError(TAG, "<<<<<<<<<<<<unregister page:" + this);
        ProxyManager.getInstance().unregisterPage(mPageCode);
    }

    private void detachPlugin() {
        LogUtil2.logError(TAG, "  detach plugin");
        // Iterates over a copy because detachSinglePlugin removes from mPluginList, which would
        // otherwise throw ConcurrentModificationException mid-loop.
        List<IPlugin> mTempPlugin = new ArrayList<>(mPluginList);
        for (IPlugin plugin : mTempPlugin) {
            detachSinglePlugin(plugin);
        }

        mPluginList.clear();
    }

    @Override
    public String getServiceName() {
        // This is the same key Page uses, so attaching this page replaces any service already
        // stored as the root.
        return RootPageService.class.getName();
    }

    @Override
    public void onServiceAttached(IPage page, IPlugin nodePlugin) {
        // empty implements
    }

    @Override
    public void onServiceWillDetach() {
        // empty implements
    }


    @Override
    public String getPageCode() {
        return mPageCode;
    }

    @Override
    public void detachAllService() {
        mPageServiceMgr.detachAllService();
    }

    @Override
    public IPageService getService(String pageServiceName) {
        return mPageServiceMgr.getService(pageServiceName);
    }

    @Override
    public void dumpPageService() {
        mPageServiceMgr.dumpPageService();
    }

    ///////////////// post init data

    @Override
    public Bundle getPluginInitData() {
        // Base pages supply no plugin init data.
        return null;
    }
}
