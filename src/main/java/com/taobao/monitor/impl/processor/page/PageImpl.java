/*
 * Holds the state of one monitored page behind the IPage interface. The root view, content view,
 * Activity and Fragment are held weakly, so every getter for them can return null once the object
 * is collected. The builder fills in the view, key, host, begin standard, lifecycle callback and
 * render standard before the page is handed out. One PageStandardBase object serves both as the
 * begin standard and as the data setter. Counters and per-name event maps accumulate interaction
 * data for the page's lifetime.
 */
package com.taobao.monitor.impl.processor.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.monitor.procedure.IPage;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * PageImpl 类
 * 功能: 实现 IPage 接口,保存页面相关的对象与状态
 * 设计: 作为门面和代理类,维护页面上下文和状态
 */
public class PageImpl implements IPage {

    // ========== 核心对象：使用 WeakReference 防止内存泄漏 ==========
    private WeakReference<View> rootViewRef;                // 页面根 View（弱引用）

    private WeakReference<View> contentViewRef;             // 页面内容 View（弱引用）

    private WeakReference<Activity> activityRef;            // Activity 对象（弱引用）

    private WeakReference<Fragment> fragmentRef;            // Fragment 对象（弱引用）

    // ========== 基本信息：页面的标识和属性 ==========
    private String pageName = null;                         // 页面名称

    private String pageClassName = null;                    // 页面类名

    private String pageUrl = null;                          // 页面 URL

    private String pageKey;                                 // 页面唯一键

    // ========== 页面监控配置 ==========
    private boolean monitored;                              // 是否被监控

    // ========== 生命周期和回调 ==========
    private PageLifecycleCallback lifecycleCallback;        // 页面生命周期回调接口

    private PageStandardBase beginStandard;                 // 页面开始标准判断（基本/完整）

    private PageRenderStandard renderStandard;              // 页面渲染标准判断

    // ========== 页面时间信息 ==========
    private volatile boolean isFinishing = false;          // 页面是否正在结束

    /**
     * -1 marks a time that has not been set yet. AtomicLong makes a set on one thread visible to a
     * read on another.
     */
    private final AtomicLong beginTime = new AtomicLong(-1); // 页面开始时间

    private final AtomicLong endTime = new AtomicLong(-1);   // 页面结束时间

    private long fragmentTime;                              // Fragment 时间


    private int startCount = 0;                             // 启动次数

    private int stopCount = 0;                              // 停止次数

    // ========== 页面交互统计 ==========
    private int clickCount = 0;                             // 这个页面点击的次数

    private int scrollCount = 0;                            // 这个页面滑动的次数

    // ========== 事件记录 ==========
    private final Map<String, Integer> clickEvents = new ConcurrentHashMap<>();  // 点击事件记录

    /**
     * Maps each exposure event name to the number of times it was recorded. It uses the same
     * counting scheme as clickEvents.
     */
    private final Map<String, Integer> exposureEvents = new ConcurrentHashMap<>();  // 曝光事件记录

    @Nullable
    public View getRootView() {
        // Returns null both when no root view was ever set and when the view has been garbage
        // collected.
        return rootViewRef != null ? rootViewRef.get() : null;
    }

    public void setRootView(View view) {
        // Passing null still creates a reference, which then yields null. A null view and an unset
        // view therefore look the same to callers.
        this.rootViewRef = new WeakReference<>(view);
    }

    @NonNull
    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return lifecycleCallback;
    }

    public void setPageLifecycleCallback(@NonNull PageLifecycleCallback pageLifeCycleCallback) {
        this.lifecycleCallback = pageLifeCycleCallback;
    }

    public void setPageBeginStandard(@NonNull PageStandardBase pageStandard) {
        this.beginStandard = pageStandard;
    }

    @NonNull
    @Override
    public PageBeginStandard getPageBeginStandard() {
        return beginStandard;
    }

    @NonNull
    @Override
    public PageRenderStandard getPageRenderStandard() {
        return renderStandard;
    }

    public void setPageRenderStandard(PageRenderStandard pageRenderStandard) {
        this.renderStandard = pageRenderStandard;
    }

    @NonNull
    @Override
    public PageDataSetter getPageDataSetter() {
        // Returns the same object as getPageBeginStandard. This compiles because PageStandardBase
        // is both a PageBeginStandard and a PageDataSetter, so data set through either view
        // reaches one instance.
        return beginStandard;
    }

    /**
     * Returns the reference itself, not the view. The reference is null until setContentView is
     * called, so callers must check it before calling get().
     */
    public WeakReference<View> getContentView() {
        return contentViewRef;
    }

    public void setContentView(WeakReference<View> contentView) {
        this.contentViewRef = contentView;
    }

    @Nullable
    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Nullable
    public String getPageClassName() {
        return pageClassName;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    @Nullable
    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Nullable
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public void setFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Combines three signals: the page's own Activity finishing, the Fragment being removed, or
     * the Fragment's host Activity finishing. For example, a Fragment that is not being removed
     * but whose host is finishing still counts as finishing.
     */
    public boolean isFinishing() {
        Activity activity = getActivity();
        Fragment fragment = getFragment();
        boolean activityFinishing = null != activity && activity.isFinishing();
        boolean fragmentFinishing = false;
        if (null != fragment) {
            if (fragment.isRemoving()) {
                fragmentFinishing = true;
            } else {
                // Only consulted when the Fragment is not being removed. A detached Fragment has
                // no Activity here, so that case counts as not finishing.
                Activity fragmentActivity = fragment.getActivity();
                fragmentFinishing = null != fragmentActivity && fragmentActivity.isFinishing();
            }
        }
        // The volatile field is ORed in last, so it can mark the page finishing even when both
        // host objects are gone or still alive.
        return activityFinishing || fragmentFinishing || isFinishing;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    public String getPageKey() {
        return pageKey;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /**
     * The builder fills this from FragmentLifecycle when a page Fragment is set. Otherwise it
     * stays at -1.
     */
    public void setBeginTime(long requestTime) {
        beginTime.set(requestTime);
    }

    public long getBeginTime() {
        return beginTime.get();
    }

    public void setFragmentTime(long fragmentTime) {
        this.fragmentTime = fragmentTime;
    }

    public long getEndTime() {
        return endTime.get();
    }

    public void setEndTime(long requestTime) {
        this.endTime.set(requestTime);
    }

    /**
     * The Context is taken from the root view, so it becomes null once that view is collected.
     */
    @Nullable
    public Context getContext() {
        if (rootViewRef != null) {
            View view = rootViewRef.get();
            if (view != null) {
                return view.getContext();
            }
        }
        return null;
    }

    /**
     * 检查是否持有仍存活的 Activity
     */
    public boolean hasActivity() {
        // False both when no Activity was ever set and when a set Activity has been collected.
        return activityRef != null && activityRef.get() != null;
    }

    /**
     * 检查是否持有仍存活的 Fragment
     */
    public boolean hasFragment() {
        // Same rule as hasActivity: false when unset or collected.
        return fragmentRef != null && fragmentRef.get() != null;
    }

    /**
     * 获取启动次数
     *
     * @return 启动次数
     */
    public int getStartCount() {
        return startCount;
    }

    /**
     * 增加启动次数
     */
    public void incrementStartCount() {
        // A plain increment with no synchronization, unlike the event maps.
        this.startCount++;
    }

    /**
     * 获取停止次数
     *
     * @return 停止次数
     */
    public int getStopCount() {
        return stopCount;
    }

    /**
     * 获取点击次数：返回这个页面点击的次数
     *
     * @return 点击次数
     */
    public int getClickCount() {
        return clickCount;
    }

    /**
     * 增加点击次数
     */
    public void incrementClickCount() {
        this.clickCount++;
    }

    /**
     * 获取滑动次数：返回这个页面滑动的次数
     *
     * @return 滑动次数
     */
    public int getScrollCount() {
        return scrollCount;
    }

    /**
     * 增加滑动次数
     */
    public void incrementScrollCount() {
        this.scrollCount++;
    }

    /**
     * 获取点击事件记录
     *
     * @return 点击事件映射
     */
    public Map<String, Integer> getClickEvents() {
        return clickEvents;
    }

    /**
     * 记录点击事件
     *
     * @param eventName 事件名称
     */
    public void recordClickEvent(String eventName) {
        // Null and empty names are dropped, so they never become map keys.
        if (TextUtils.isEmpty(eventName)) {
            return; // 忽略空事件名称
        }

        // The lock makes the read and the following write one step. Without it, two threads could
        // both read 2 for the same name and both write 3, losing a click. With it, recording "buy"
        // three times leaves buy=3.
        synchronized (clickEvents) {
            Integer count = clickEvents.get(eventName);
            if (count == null) {
                count = 0;
            }
            // The first record of a name stores 1, because a missing entry is treated as 0.
            clickEvents.put(eventName, count + 1);
        }
    }

    /**
     * 获取曝光事件记录
     *
     * @return 曝光事件映射
     */
    public Map<String, Integer> getExposureEvents() {
        // Returns the live map rather than a copy, so callers see later updates and can change it
        // without taking the lock.
        return exposureEvents;
    }

    /**
     * 记录曝光事件
     *
     * @param eventName 事件名称
     */
    public void recordExposureEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return; // 忽略空事件名称
        }

        // The same read-then-write locking as recordClickEvent, applied to exposure counts.
        synchronized (exposureEvents) {
            Integer count = exposureEvents.get(eventName);
            if (count == null) {
                count = 0;
            }
            exposureEvents.put(eventName, count + 1);
        }
    }
}
