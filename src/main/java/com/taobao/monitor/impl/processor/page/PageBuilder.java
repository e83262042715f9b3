package com.taobao.monitor.impl.processor.page;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.taobao.monitor.impl.common.GlobalConfig2;
import com.taobao.monitor.impl.data.lifecycle.FragmentLifecycle;
import com.taobao.monitor.impl.data.lifecycle.PageLifecycleBinder;
import com.taobao.monitor.impl.trace.page.PageTraceRecorder;
import com.taobao.monitor.impl.util.ActivityPageNames;
import com.taobao.monitor.impl.util.FragmentPageNames;
import com.taobao.monitor.logger.MonitorLogger;
import com.taobao.monitor.procedure.EmptyPage;
import com.taobao.monitor.procedure.IPage;

import java.util.HashMap;

/**
 * Page Builder
 * <p>
 * 功能: 页面构建器（Builder 模式）
 * 流程: 设置属性 → 构建监控配置 → 返回 IPage 门面
 * 特点: 支持流式调用、灵活的配置选项
 */
public class PageBuilder {

    // ========== 基本配置 ==========
    private View rootView;                                  // 页面的根 View

    // ========== 页面对象 ==========
    Activity activity;                                      // Activity 对象

    /**
     * Package-private, unlike the other fields, so code in this package can read or set it
     * directly.
     */
    Fragment fragment;                                      // Fragment 对象

    private Fragment pageFragment;                          // 页面 Fragment

    private String pageName;                                // 页面名称

    private String pageUrl;                                 // 页面 URL

    private String pageKey;                                 // 页面唯一键

    // ========== 监控配置 ==========
    private boolean enabled = true;                         // 是否启用监控

    private boolean monitored = true;                       // 是否被监控

    /**
     * True builds a FullPageStandard, false a BasicPageStandard.
     */
    private boolean fullStandard = true;                    // 是否使用完整标准（false 使用基本标准）

    /**
     * 设置页面 Fragment
     * 目的: 关联 Fragment 和页面
     *
     * @param fragment 页面 Fragment
     * @return PageBuilder
     */
    public PageBuilder setPageFragment(Fragment fragment) {
        this.pageFragment = fragment;
        return this;
    }

    /**
     * 设置页面名称
     * 目的: 标识页面
     *
     * @param name 页面名称
     * @return PageBuilder（支持链式调用）
     */
    public PageBuilder setPageName(String name) {
        this.pageName = name;
        return this;
    }

    /**
     * 设置页面 URL
     * 目的: 关联页面和 URL
     *
     * @param url 页面 URL
     * @return PageBuilder
     */
    public PageBuilder setPageUrl(String url) {
        this.pageUrl = url;
        return this;
    }

    /**
     * 设置是否启用监控
     * 目的: 控制是否进行监控
     *
     * @param enabled 是否启用
     * @return PageBuilder
     */
    public PageBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PageBuilder setMonitored(boolean monitored) {
        this.monitored = monitored;
        return this;
    }

    public PageBuilder setFullStandard(boolean fullStandard) {
        this.fullStandard = fullStandard;
        return this;
    }

    public PageBuilder setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }

    /**
     * 使用 Window 的 DecorView 作为页面根 View，window 为空时不做改动
     */
    public PageBuilder setWindow(Window window) {
        if (null != window) {
            // This replaces any root view set earlier, and a later setRootView call replaces it in
            // turn.
            this.rootView = window.getDecorView();
        }
        return this;
    }

    public PageBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PageBuilder setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public PageBuilder setPageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    /**
     * 构建页面对象
     * 流程:
     * 1. 未启用监控或根 View 为空时返回空页面
     * 2. 创建 PageImpl 实例，设置根 View、页面键、Activity 或 Fragment
     * 3. 创建开始标准判断器和生命周期回调
     * 4. 根据全局配置设置渲染标准判断器
     * 5. 有 pageFragment 时触发 onPageCreate
     *
     * @return IPage 对象
     */
    @NonNull
    public IPage build() {
        //如果监控没启动,直接构建EmptyPage实例并返回
        if (!enabled) {
            // The enabled flag is checked first, so a disabled builder returns an empty page
            // without logging, even when the root view is null.
            return new EmptyPage();
        }

        // A root view is required because the page's context is derived from it.
        if (null == rootView) {
            MonitorLogger.log("CustomPageBuilder", "create error: page root view is null");
            return new EmptyPage();
        }

        //构造pageImpl
        PageImpl page = new PageImpl();

        //挂载参数
        //挂载rootView
        page.setRootView(rootView);
        //挂载pageKey
        page.setPageKey(pageKey);


        //有activity就设activity,没就设fragment
        if (null != activity) {
            // The Activity takes precedence. If both are set, the Fragment is ignored; if neither
            // is set, the class name stays null.
            page.setActivity(activity);
            page.setPageClassName(ActivityPageNames.getPageName(activity));
        } else if (null != fragment) {
            page.setFragment(fragment);
            page.setPageClassName(FragmentPageNames.getPageName(fragment));
        }

        // 创建开始标准判断器
        PageStandardBase standard = fullStandard ? new FullPageStandard(page) : new BasicPageStandard(page);
        // The same monitored flag goes to both the standard and the page, so the two stay
        // consistent.
        standard.setMonitored(monitored);
        page.setMonitored(monitored);

        //创建PageLifecycleBinder
        IPage.PageLifecycleCallback pageLifecycleCallback = new PageLifecycleBinder(page);

        //挂载实例变量
        // 挂载beginStandard
        page.setPageBeginStandard(standard);
        //挂载pageLifecycleCallback
        page.setPageLifecycleCallback(pageLifecycleCallback);

        //根据全局配置设置PageTraceRecorder
        if (GlobalConfig2.pageTraceEnabled) {
            // The global flag is read only at build time, so later changes do not affect pages
            // already built.
            page.setPageRenderStandard(new PageTraceRecorder(page));
        } else {
            page.setPageRenderStandard(new EmptyPage.EmptyRenderStandard());
        }

        //挂载完剩下的参数后,有pageFragment时,驱动PageCreate事件发生
        if (null != pageFragment) {
            // The begin time is set before onPageCreate so the callback can already read it.
            page.setBeginTime(FragmentLifecycle.getBeginTime(pageFragment));
            // The callback must already be set above, or this call would fail because the getter
            // returns the stored field.
            page.getPageLifecycleCallback().onPageCreate(pageName, pageUrl, new HashMap<String, Object>());
        }

        return page;
    }
}
