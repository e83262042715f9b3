/*
 * Renders one item through a plugin: it picks and builds a layout view, creates a presenter for
 * it, and reports render start, success, failure and received events to lessonDto. bindPageContext
 * must run first, because it supplies the creators and the page context that useSimpleLayout reads
 * the page name from. createView chooses one of three layouts, and bindData wraps presenter
 * creation in the binder's pre and post hooks. The same useSimpleLayout check also decides whether
 * the plain or the Opt class names build the presenter. ServiceImpl is the channel through which
 * presenters and binders call back into lessonDto.
 */
package com.youku.arch.v2.view;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.kaleidoscope.dto.KaleidoscopeError;
import com.alibaba.kaleidoscope.v2.plugin.Plugin;
import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.util.TraceUtil;
import com.youku.arch.util.ResourceUtil2;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.IPresenterCreator;
import com.youku.arch.v2.IViewCreator;
import com.youku.arch.v2.IViewDataBinder;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.support.StyleResolver;
import com.youku.arch.view.IService;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;
import com.youku.middlewareservice.provider.youku_resource.AppPerfABUtilsProviderProxy;
import com.youku.responsive.util.ResponsiveUtil;

import java.util.Map;

public class AbsRenderPlugin<T extends AbsPresenter, D extends IItem, C extends AbsConfig> extends Plugin<D, C> {
    /**
     * One callback object shared by every presenter and binder this plugin creates; their calls
     * end up in notifyReceiveEvent.
     */
    private final ServiceImpl serviceImpl = new ServiceImpl();
    /**
     * These three stay null until bindPageContext runs with a context that has a config manager; a
     * null creator makes the code fall back to inflation or reflection.
     */
    private IViewCreator viewCreator;
    private IPresenterCreator presenterCreator;
    private IViewDataBinder viewDataBinder;
    private IContext mPageContext;
    /**
     * Created on the first bind and then reused, because both create methods return early when it
     * is already set.
     */
    private T presenter;
    private View renderView;

    /**
     * A null context, or one without a config manager, is ignored and leaves the earlier values in
     * place.
     */
    public void bindPageContext(IContext context){
        if(context==null||context.getConfigManager()==null)return;
        this.mPageContext = context;
        this.viewCreator = context.getConfigManager().getViewCreator();
        this.presenterCreator = context.getConfigManager().getPresenterCreator();
        this.viewDataBinder = context.getConfigManager().getViewDataBinder();
    }

    private View createCustomView(Context context, int layoutId, ViewGroup parent) {
        if(viewCreator == null) {
           return null;
        }
        return viewCreator.createView(context, layoutId, parent);
    }

    @Override
    public View createView(Context context, C lessonGuide, ViewGroup parent) {
        if(AppInfoProvider2.isDebuggable()) {
            TraceUtil.beginTrace("creatView " + hashCode());
        }
        this.lessonGuide = lessonGuide;
        // type must be a decimal integer string, otherwise parseInt throws NumberFormatException
        // before any view is built.
        int type = Integer.parseInt(lessonGuide.type);
        // Layouts are tried in this order: the simple layout (layoutIdOpt), then the big-font
        // layout (layoutIdBigFont) when large font mode needs it and layoutStrBigFont is
        // non-empty, else layoutId. In each branch a view from viewCreator wins, and inflation
        // with attachToRoot false is the fallback.
        if(useSimpleLayout(lessonGuide, type)){
            renderView = createCustomView(context, lessonGuide.layoutIdOpt, parent);
            if(renderView == null){
                renderView = LayoutInflater.from(context).inflate(lessonGuide.layoutIdOpt, parent, false);
            }
        }else if(LargeFontModeProviderProxy.isNeedChangeLayout() && !TextUtils.isEmpty(lessonGuide.layoutStrBigFont)) {
            renderView = createCustomView(context, lessonGuide.layoutIdBigFont, parent);
            if(renderView == null){
                renderView = LayoutInflater.from(context).inflate(lessonGuide.layoutIdBigFont, parent, false);
            }
        }else {
            renderView = createCustomView(context, lessonGuide.layoutId, parent);
            if(renderView == null){
                renderView = LayoutInflater.from(context).inflate(lessonGuide.layoutId, parent, false);
            }
        }
        if(AppInfoProvider2.isDebuggable()) {
            TraceUtil.endTrace("creatView " + hashCode());
        }
        return renderView;
    }


    @Override
    public void bindData(Context context, D data) {
        if(AppInfoProvider2.isDebuggable()) {
            TraceUtil.beginTrace("bindData " + hashCode());
        }
        SystemClock.uptimeMillis();
        super.bindData(context, data);
        // Start is reported before the binder hooks, so the pre and post hooks and presenter setup
        // all fall inside the reported render.
        lessonDto.onRenderStart(this, renderView);

        if(viewDataBinder!=null){
            viewDataBinder.preBindData(renderView,lessonGuide,data,serviceImpl);
        }

        initPresenter(data);

        if(viewDataBinder!=null){
            viewDataBinder.postBindData(renderView,lessonGuide,data,serviceImpl);
        }

        if(presenter != null) {
            presenter.initDebugInfo(useSimpleLayout(lessonGuide, data.getType()));
        }
        // Success is reported only when a presenter exists; a null presenter was already reported
        // as failed with code 5 inside initPresenter.
        if(presenter != null) {
            lessonDto.onRenderSuccess(this, renderView, renderView.getMeasuredWidth(), renderView.getMeasuredHeight());
        }
        if(AppInfoProvider2.isDebuggable()) {
            TraceUtil.endTrace("bindData " + hashCode());
        }
    }

    public  void initPresenter(D data) {
        // The check here uses data.getType(), while createView chose its layout from
        // lessonGuide.type; the plain or Opt class names picked here must belong to the layout
        // that was inflated.
        if(useSimpleLayout(lessonGuide, data.getType())){
            createPresenterSimple(data);
        }else{
            createPresenterNormal(data);
        }
        if (presenter == null) {
            Log.e("OneArch.AbsRenderPlugin", "presenter is null " + data.getType());
            lessonDto.onRenderFailed(this, renderView, new KaleidoscopeError(5, "Cannot create presenter for type: " + lessonGuide.type));
            return;
        }
        // Full init runs only on the main thread: a style visitor from the item data, an optional
        // forced responsive layout pass, presenter.init, then bindStyle. On other threads only
        // preAsyncInit runs. If mView is null on the main thread, nothing is initialised.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (presenter.mView!=null) {
                presenter.mView.initStyleVisitor(StyleResolver.resolveStyle(data));
                if(ResponsiveUtil.isSupportResponsiveLayout()){
                    ResponsiveUtil.forceLayoutAll(renderView);
                }
                presenter.init(data);
                if(presenter.mView.getStyleVisitor()!=null) presenter.mView.bindStyle(presenter.mView.getStyleVisitor());
            }
        }else{
              presenter.preAsyncInit(data);
        }
    }

    /**
     * Tries three sources in order and stops at the first non-null presenter. First comes
     * presenterCreator with the raw extra object, then reflection through the bundle class loader
     * for the page context's bundle location, then reflection through this plugin's own class
     * loader. Both reflective paths receive extra as a JSON string. Does nothing if a presenter
     * already exists or data is null.
     */
    private void createPresenterNormal(D data) {
        if(presenter==null) {
            if (data != null) {
                if (presenterCreator!=null){
                    presenter = (T) presenterCreator.createPresenter(lessonGuide.type, lessonGuide.pClassName, lessonGuide.mClassName, lessonGuide.vClassName, renderView ,serviceImpl,lessonGuide.extra);
                    if( presenter != null){
                        return;
                    }
                }

                IContext pageContext = data.getPageContext();
                if(pageContext != null){
                    String location = pageContext.getBundleLocation();
                    if (location != null) {
                        presenter = (T)ResourceUtil2.instantiateView(ReflectionUtil.getBundleClassLoader(location), lessonGuide.pClassName, lessonGuide.mClassName, lessonGuide.vClassName, renderView, serviceImpl, JSON.toJSONString(lessonGuide.extra));
                    }
                }
                if(presenter==null) {
                    presenter = (T)ResourceUtil2.instantiateView(this.getClass().getClassLoader(),lessonGuide.pClassName, lessonGuide.mClassName, lessonGuide.vClassName, renderView, serviceImpl, JSON.toJSONString(lessonGuide.extra));
                }
            }
        }
    }

    /**
     * Uses the same three-step fallback as createPresenterNormal, but with the Opt class names
     * that belong to the simple layout.
     */
    private void createPresenterSimple(D data) {
        if(presenter==null) {
            if (data != null) {
                if (presenterCreator!=null){
                    presenter = (T) presenterCreator.createPresenter(lessonGuide.type, lessonGuide.pClassNameOpt, lessonGuide.mClassNameOpt, lessonGuide.vClassNameOpt, renderView ,serviceImpl,lessonGuide.extra);
                    if( presenter != null){
                        return;
                    }
                }

                IContext pageContext = data.getPageContext();
                if(pageContext != null){
                    String location = pageContext.getBundleLocation();
                    if (location != null) {
                        presenter = (T) ResourceUtil2.instantiateView(ReflectionUtil.getBundleClassLoader(location), lessonGuide.pClassNameOpt, lessonGuide.mClassNameOpt, lessonGuide.vClassNameOpt, renderView, serviceImpl, JSON.toJSONString(lessonGuide.extra));
                    }
                }
                if(presenter==null) {
                    presenter = (T) ResourceUtil2.instantiateView(this.getClass().getClassLoader(),lessonGuide.pClassNameOpt, lessonGuide.mClassNameOpt, lessonGuide.vClassNameOpt, renderView, serviceImpl, JSON.toJSONString(lessonGuide.extra));
                }
            }
        }
    }

    @Override
    public void fireEvent(String eventName, Map<String, Object> properties) {
        // Events that arrive before a presenter exists are dropped.
        if(presenter!=null) {
            presenter.onMessage(eventName, properties);
        }
    }

    private void notifyReceiveEvent(String eventType, Map<String, Object> properties) {
        lessonDto.onReceiveEvent(this, renderView, eventType, properties);
    }

    public class ServiceImpl implements IService{
        @Override
        public boolean invokeService(String eventType, Map<String, Object> properties) {
            notifyReceiveEvent(eventType, properties);
            // Always returns false after forwarding the event to lessonDto.
            return false;
        }
    }

    /**
     * Order matters. A missing pClassName forces the simple layout even when the Opt names are
     * also missing. Otherwise a type blacklist entry forbids it, and the remote switch decides
     * only on an allowed page with all Opt fields set. Example: pClassName set, type not
     * blacklisted, page home_nodepage not page-blacklisted, all Opt fields set and the switch on
     * gives true. Reaching the page check needs mPageContext set by bindPageContext.
     */
    private boolean useSimpleLayout(C lessonGuide, int type) {
        // without a regular presenter class only the simple layout can be used
        if(!hasPresenterClass(lessonGuide)) {
            return true;
        }
        if(AppPerfABUtilsProviderProxy.isInSimpleLayoutBlackList(type)) {
            return false;
        }
        String pageName = mPageContext.getPageName();
        if(isSimpleLayoutPage(pageName) && hasOptionalClassNames(lessonGuide)) {
            return AppPerfABUtilsProviderProxy.isOpenSimpleLayout();
        }
        return  false;
    }

    private boolean hasOptionalClassNames(C lessonGuide) {
        // All three Opt class names must be non-empty and layoutIdOpt non-zero; a zero id counts
        // as no layout.
        return !TextUtils.isEmpty(lessonGuide.mClassNameOpt) &&
               !TextUtils.isEmpty(lessonGuide.vClassNameOpt) &&
               !TextUtils.isEmpty(lessonGuide.pClassNameOpt) &&
               (lessonGuide.layoutIdOpt != 0);
    }

    private boolean hasPresenterClass(C lessonGuide) {
        return !TextUtils.isEmpty(lessonGuide.pClassName);
    }

    private boolean isSimpleLayoutPage(String pageName) {
        // The page blacklist is checked first, so it overrides the fixed list of seven page names
        // below; a null name matches none of them.
        if (AppPerfABUtilsProviderProxy.isInSimpleLayoutPageBlackList(pageName)) {
            return false;
        }
        return "home_nodepage".equals(pageName) ||
                "home_nodepage_hw".equals(pageName) ||
                "channeltabfragment_v2".equals(pageName) ||
                "page_discovershuanglie".equals(pageName) ||
                "person_channel".equals(pageName) ||
                "car_home_nodepage".equals(pageName) ||
                "car_channeltabfragment_v2".equals(pageName);
    }
}
