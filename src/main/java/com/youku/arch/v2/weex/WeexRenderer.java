/*
 * Renders a Weex page inside a list item. createView returns an empty FrameLayout container and
 * stores the config in the inherited field a. bindData then creates a WeexView and either loads
 * the config's weexUrl or, when that URL was already rendered, pushes the new JSON string into the
 * live instance. The WeexView reports back through the IWXRenderListener callbacks: on success the
 * view is moved into the container and a_6 is notified, and on exception all state is reset and
 * the view destroyed. The isLoading flag blocks event forwarding and new binds while a render is
 * in flight, and data that arrives meanwhile is kept and replayed after success.
 */
package com.youku.arch.v2.weex;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.taobao.tao.log.TLog;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.youku.arch.preload.nav.PrefetchNavPreprocessor;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.Preconditions;
import com.youku.arch.util.UIUtils;
import com.youku.arch.v2.adapter.VBaseHolder;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.page.RecycleViewSettings;
import com.youku.arch.v2.view.OneRecyclerView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.dalroria.android.weex.WeexInitChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * D is the bound JSON string and C the WeexConfig, and the casts in both a(...) overrides throw
 * ClassCastException for any other argument types.
 */
public class WeexRenderer<D extends String, C extends WeexConfig> extends com.alibaba.kaleidoscope.v2.b.a_2 implements IWXRenderListener {
    /**
     * Taken from the parent ViewGroup in createView and handed to WeexView, which posts its load
     * task on it; if the parent returned no handler, loadUrl posts nothing and no render happens.
     */
    private Handler handler;
    private WeexView weexView;
    /**
     * Set only in onRefreshSuccess and cleared in onException; bindData compares the configured
     * URL against it to choose an in-place refresh over a full load.
     */
    private String lastUrl;
    private FrameLayout container;
    private IContext iContext;
    /**
     * Base parameters for loadUrl; WeexView copies them into a new map before adding bundleUrl, so
     * this map itself is left unchanged.
     */
    HashMap<String, Object> params = new HashMap<>();

    /**
     * Only the latest fresh data survives, because each non-cache bind during loading overwrites
     * this value.
     */
    private D cachedData;//缓存数据
    private AtomicBoolean isLoading = new AtomicBoolean(false);//正在加载标识，置为true后所有fireEvent将无效；
    private AtomicBoolean hasPendingData = new AtomicBoolean(false);//是否有待加载数据，isLoading时回传 的新数据同步到此并为true，改变isLoading=false时且此为true,需要调用refreshInstance；
    //检测到weex view高度为0时重新布局
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted one second after each render success, it forces a single re-layout when a
            // wrapper inside the WeexView measured under 5px.
            if (isMeasuredZero()){
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logError("weexview", "view 高度为0，重新刷新一次 go");
                }
                if (weexView!=null){
                    weexView.requestLayout();
                }
            }
        }
    };

    /**
     * viewActivate事件
     */
    private View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // The two zero exposure values are placeholders; real percentages are sent by
            // dispatchExposure while scrolling, and fireEvent still drops this event during
            // loading.
            if (weexView != null) {
                HashMap activateParams = new HashMap();
                activateParams.put("state", true);
                activateParams.put("exposeFrom", 0);
                activateParams.put("exposeTo", 0);
                fireEvent("viewActivate", activateParams);

                // The scroll listener is registered only while the view is attached, so exposure
                // tracking stops once the item leaves the window.
                if (iContext.getFragment().getRecyclerView() instanceof OneRecyclerView) {
                    ((OneRecyclerView) iContext.getFragment().getRecyclerView()).addScrolledListener(scrollListener);
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (weexView != null) {
                HashMap activateParams = new HashMap();
                activateParams.put("state", false);
                activateParams.put("exposeFrom", 0);
                activateParams.put("exposeTo", 0);
                fireEvent("viewActivate", activateParams);
                if (iContext.getFragment().getRecyclerView() instanceof OneRecyclerView) {
                    ((OneRecyclerView) iContext.getFragment().getRecyclerView()).removeScrolledListener(scrollListener);
                }
            }
        }
    };

    /**
     * 页面滚动
     */
    private OneRecyclerView.OnScrolledListener scrollListener = new OneRecyclerView.OnScrolledListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy, int firstVisibleItem, int lastVisibleItem) {
            // Scroll callbacks are ignored while the fragment is missing or not visible to the
            // user.
            if (iContext.getFragment()==null || !iContext.getFragment().isFragmentVisible()){
                return;
            }

            // Visits each visible position inclusively, so firstVisibleItem 3 and lastVisibleItem
            // 7 check five positions, dispatching only for the one holding this container.
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecycleViewSettings recycleViewSettings = iContext.getFragment().getRecycleViewSettings();
                if (recycleViewSettings != null && recycleViewSettings.getLayoutManager() != null) {
                    View itemView = recycleViewSettings.getLayoutManager().findViewByPosition(i);
                    // Identity comparison, because the container is the exact view createView
                    // returned to the list.
                    if (itemView == container) {
                         dispatchExposure(recyclerView, itemView, dx, dy);
                    }
                }
            }
        }
    };

    @Override
    public View a(Context context, KaleidoscopeConfigDTO dto, ViewGroup group) {
        // Adapter entry point from the base class a_2, forwarding to createView.
        return createView(context, (C) (WeexConfig) dto, group);
    }

    @Override
    public void a(Context context, Object o) {
        // Adapter entry point from the base class a_2, forwarding to bindData.
        bindData(context, (D) (String) o);
    }

    public WeexRenderer(IContext iContext) {
        this.iContext = iContext;
        // Registering here is what lets the fragment destroy and visibility notifications reach
        // this object; onFragmentDestroy undoes it.
        this.iContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://fragment/notification/on_fragment_destroy", threadMode = ThreadMode.MAIN)
    public void onFragmentDestroy(Event event) {
        iContext.getEventBus().unregister(this);
        if (iContext != null && iContext.getUIHandler() != null) {
            // Drops any pending zero-height check so it cannot run against a destroyed view.
            iContext.getUIHandler().removeCallbacks(mRefreshRunnable);
        }
        if (weexView != null) {
            weexView.destory();
            weexView = null;
        }
    }

    @Subscribe(eventType = "kubus://fragment/notification/on_fragment_user_visible_hint")
    public void onPageVisableChanged(Event event) {
        // event.data must be a Map; it is changed in place to add state mirroring isVisibleToUser,
        // then sent both as pageActivate and under the event's own type.
        Map map = (Map) event.data;
        //公共参数字段state
        map.put("state", map.get("isVisibleToUser"));
        fireEvent("pageActivate", map);
        fireEvent(event.type, map);
    }

    public View createView(Context context, C lessonGuide, ViewGroup viewGroup) {
        // The container is at least 1px tall and stays empty until onRenderSuccess moves the
        // WeexView into it.
        container = new FrameLayout(context);
        container.setMinimumHeight(1);
        // createView must run before bindData, since bindData reads both this handler and the
        // config stored in a.
        handler = viewGroup.getHandler();
        a = lessonGuide;
        return container;
    }



    public void bindData(Context context, D lessonDto) {
        // The cache flag is a substring test on the raw string, so any data containing the text
        // is_cache_weex counts as cached.
        final boolean isCacheWeex=lessonDto!=null&&lessonDto.contains("is_cache_weex");

        TLog.loge("weex_debug" , " bindData start is_cache_weex:" +isCacheWeex);
        Log.e("weex_log" , " bindData start is_cache_weex:" +isCacheWeex);

        if (AppInfoProvider2.isDebuggable()) {
            // Debug builds fail fast on null data; release builds continue.
            Preconditions.requireNonNull(lessonDto);
        }

        // While a render is running, cached binds are dropped entirely and fresh non-null data is
        // stored for replay; for example, a network bind during a cache render is replayed from
        // onRenderSuccess.
        if (isLoading.get()) {
            if (lessonDto != null && !isCacheWeex) {//非缓存正在render时，有更新数据就保存，渲染成功后刷新
                TLog.loge("weex_debug" , " bindData isLoading save data is_cache_weex:" +isCacheWeex);
                Log.e("weex_log" , " bindData isLoading return  save data is_cache_weex:" +isCacheWeex);

                hasPendingData.set(true);
                cachedData = lessonDto;
            }
            TLog.loge("weex_debug" , " bindData isLoading return .... is_cache_weex:" +isCacheWeex);
            Log.e("weex_log" , " bindData isLoading return .... is_cache_weex:" +isCacheWeex);
            return;
        }

        // One WeexView is created and reused across binds until an exception, a missing URL or
        // fragment destroy discards it.
        if (weexView == null) {//create
            weexView = new WeexView(context);
            weexView.setRenderListener(this);
            weexView.setHandler(handler);
            weexView.addOnAttachStateChangeListener(attachStateListener);
        }

        if (((WeexConfig) a).weexUrl != null) {
            // lastUrl is only set on refresh success, so the first bind for a URL always takes the
            // full load path below.
            if (TextUtils.equals(((WeexConfig) a).weexUrl, lastUrl)) {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged("weexview", "refreshInstance " + lastUrl);
                }
                TLog.loge("weex_debug" , " refreshInstance: " + lastUrl +" is_cache_weex:" +isCacheWeex);

                Log.e("weex_log" , " refreshInstance: " + lastUrl +" is_cache_weex:" +isCacheWeex);
                weexView.refreshInstance(lessonDto);
                isLoading.set(true);
            } else {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils2.logErrorTagged("weexview", "loadUrl " + ((WeexConfig) a).weexUrl);
                }
                TLog.loge("weex_debug" , "loadUrl: " + ((WeexConfig) a).weexUrl+" is_cache_weex:" +isCacheWeex);
                Log.e("weex_log" , "loadUrl: " + ((WeexConfig) a).weexUrl+" is_cache_weex:" +isCacheWeex);
                // When the engine is not initialized, only an init callback is registered and
                // isLoading stays false, so a later bindData is still accepted.
                if (WXSDKEngine.isInitialized()) {
                    TLog.loge("weex_debug" , "tryMtopPrefetch WXSDKEngine.isInitialized ");
                    Log.e("weex_log" , "tryMtopPrefetch WXSDKEngine.isInitialized ");
                    // The prefetch is attempted before the load is posted; in release builds its
                    // failures do not stop the load.
                    prefetchMtop(lessonDto);
                    weexView.loadUrl(((WeexConfig) a).weexUrl, params, lessonDto);
                    isLoading.set(true);
                } else {//初始化
                    final WeexInitChecker.WeexInitCallBack weexInitCallBack = new WeexInitChecker.WeexInitCallBack() {
                        @Override
                        public void onError(WeexInitChecker.InitError initError) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    };

                    WeexInitChecker.instance.register(weexInitCallBack);
                }
            }
        } else {
            //notify renderFailed event
            TLog.loge("weex_debug" , "onLoadListener.onRenderFailed.....");
            Log.e("weex_log" , "onLoadListener.onRenderFailed.....");
            // Without a URL nothing can render, so failure is reported with error code 4 and any
            // existing view is discarded.
            a_6.onRenderFailed(this, weexView, new KaleidoscopeError(4, null));
            if (weexView != null) {
                weexView.destory();
                weexView = null;
            }
        }
    }

    private void prefetchMtop(String lessonDto) {
        try {
            //do mtop prefetch
            PrefetchNavPreprocessor.prefetchForUrl(((WeexConfig) a).weexUrl, null, lessonDto);
        } catch (Exception e) {
            // Exceptions are logged and rethrown only in debug builds; release builds swallow
            // them.
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logError("weexview", "mtop prefetch Exception: "+e.toString());

            }
            if (AppInfoProvider2.isDebuggable()) {
                throw e;
            }
        }
    }



    @Override
    public void fireEvent(String type, Map params) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("weexview", type);
        }
        // Events are dropped, not queued, when no view exists or a render is in flight.
        if (weexView != null && !isLoading.get()) {//render时不响应事件
            weexView.fireEvent(type, params);
        }
    }


    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        TLog.loge("weex_debug" , "onViewCreated " +wxsdkInstance +" "+view);
        Log.e("weex_log" , "onViewCreated " +wxsdkInstance +" "+view);

        // Forwards the created Weex view to a_6 as the render start.
        a_6.onRenderStart(this, view);

    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("weexview", "onRenderSuccess " + width + " " + height);
        }
        TLog.loge("weex_debug" , "onRenderSuccess " +wxsdkInstance +" "+width + " "+height);
        Log.e("weex_log" , "onRenderSuccess " +wxsdkInstance +" "+width + " "+height);

        // Cleared first so the pageActivate event fired below is not dropped by the isLoading gate
        // in fireEvent.
        isLoading.set(false);


        a_6.onRenderSuccess(this, weexView, width, height);
        UIUtils.reportRenderSuccess("WeexRenderPlugin",weexView.getmRequestUrl());

        // removeAllViews detaches the previous child, including weexView itself on a repeat
        // success, so addView never receives a view that already has a parent.
        container.removeAllViews();
        container.addView(weexView);

        //通知page pageActivate
        HashMap map = new HashMap();
        map.put("state", true);
        fireEvent("pageActivate", map);


        if (iContext != null && iContext.getUIHandler() != null) {
            Handler uiHandler = iContext.getUIHandler();
            // Removing before posting keeps only one pending zero-height check, one second after
            // the latest success.
            uiHandler.removeCallbacks(mRefreshRunnable);
            uiHandler.postDelayed(mRefreshRunnable, 1000);
        }

        // Replaying sets isLoading again, so binds that arrive during the replay are again held
        // until its success.
        if (hasPendingData.get()) {
            TLog.loge("weex_debug" , "onRenderSuccess  call refreshInstance" +wxsdkInstance +" "+width + " "+height);
            Log.e("weex_log" , "onRenderSuccess  call refreshInstance" +wxsdkInstance +" "+width + " "+height);

            hasPendingData.set(false);
            weexView.refreshInstance(cachedData);
            isLoading.set(true);
        }
    }

    /**
     * Walks down chains of single-child ViewGroups starting at the WeexView; for example, WeexView
     * with one FrameLayout child measured 3px tall returns true, while any node with zero or
     * several children, or a non-group child, ends the walk with false.
     */
    private boolean isMeasuredZero() {
        if (weexView==null){
            return false;
        }
        ViewGroup shell = weexView;

        while (shell.getChildCount()==1){

            if (shell.getMeasuredHeight()<5){ //<5 0高
                return true;
            }
            View childAt = shell.getChildAt(0);
            if (childAt instanceof ViewGroup){
                shell = (ViewGroup) childAt;
            }else {
                break;
            }
        }
        return false;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("weexview", "onRefreshSuccess " + width + " " + height);
        }
        TLog.loge("weex_debug" , "onRefreshSuccess: " + wxsdkInstance +" "+width +" "+height);
        Log.e("weex_log" , "onRefreshSuccess: " + wxsdkInstance +" "+width +" "+height);
        // WeexView also calls this on every size change, so lastUrl is typically recorded once the
        // view is laid out in the container, and later binds with the same URL refresh in place.
        lastUrl = ((WeexConfig) a).weexUrl;
        onRenderSuccess(wxsdkInstance,width,height);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("weexview", "onException");
        }
        TLog.loge("weex_debug" , "onException: " + wxsdkInstance +" "+ errCode +" "+msg);
        Log.e("weex_log" , "onException: " + wxsdkInstance +" "+ errCode +" "+msg);

        // Every flag and the stored data are reset, so the next bind does a full loadUrl instead
        // of a refresh.
        isLoading.set(false);
        hasPendingData.set(false);
        cachedData = null;//不需要重复渲染
        lastUrl = null;

        // Reports error code 5 wrapping the Weex errCode and message.
        a_6.onRenderFailed(this, weexView, new KaleidoscopeError(5, new WeexRenderError(errCode, msg)));
        UIUtils.reportRenderException("WeexRenderPlugin",weexView.getmRequestUrl(),errCode,msg);

        if (weexView != null) {
            weexView.destory();
            weexView = null;
        }
    }

    private void dispatchExposure(RecyclerView recyclerView, View itemView, int dx, int dy) {

        Map map = new HashMap();
        // getViewVisiblePercent yields a two-element array whose entries are sent as exposeFrom
        // and exposeTo.
        int fromTo[] =UIUtils.getViewVisiblePercent(recyclerView, itemView);
        map.put("exposeFrom", fromTo[0]);
        map.put("exposeTo", fromTo[1]);
        ((VBaseHolder) iContext.getFragment().getRecyclerView().getChildViewHolder(itemView)).onMessage("exposeChange", map);
        Map scrollParams = new HashMap();
        scrollParams.put("dx", dx);
        scrollParams.put("dy", dy);
        ((VBaseHolder) iContext.getFragment().getRecyclerView().getChildViewHolder(itemView)).onMessage("kubus://fragment/notification/on_fragment_recyclerview_scroll", scrollParams);
    }

}
