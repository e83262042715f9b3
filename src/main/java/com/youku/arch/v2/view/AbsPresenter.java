package com.youku.arch.v2.view;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.ReflectionUtil;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.config.ComponentConfigBean;
import com.youku.arch.view.IService;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.List;
import java.util.Map;

/**
 * Base presenter of a rendered item. Made by reflection with the model's and the view's class
 * names, the rendered view, the service and the item's config: the view is built at once from the
 * rendered view, the model on the first init; init hands the item to the model.
 */
public abstract class AbsPresenter<M extends IContract.Model, V extends IContract.View, D extends IItem>
        implements IContract.Presenter<M, D> {

    protected M mModel;
    protected V mView;
    protected D mData;
    protected IService mService;
    protected String mModelClassName;
    protected Map mConfig;
    protected boolean mSimpleLayout;

    public AbsPresenter(String mClassName, String vClassName, View renderView, IService service, String config) {
        this(mClassName, vClassName, renderView, service,
                TextUtils.isEmpty(config) ? (Map) null : JSON.parseObject(config));
    }

    public AbsPresenter(String mClassName, String vClassName, View renderView, IService service, JSONObject config) {
        this(mClassName, vClassName, renderView, service, (Map) config);
    }

    public AbsPresenter(String mClassName, String vClassName, View renderView, IService service, Map config) {
        mModelClassName = mClassName;
        mService = service;
        mConfig = config;
        if (!TextUtils.isEmpty(vClassName)) {
            Class<?> viewClass = ReflectionUtil.forName(vClassName, true, getClass().getClassLoader());
            if (viewClass != null) {
                mView = (V) ReflectionUtil.instantiate(viewClass, View.class, renderView);
            }
        }
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    public AbsPresenter(M model, V view, IService service, String prefix) {
        mModel = model;
        mView = view;
        mService = service;
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    @Override
    public void init(D data) {
        mData = data;
        if (mModel == null && data != null) {
            mModel = createModel(data, String.valueOf(data.getType()));
        }
        if (mModel != null) {
            mModel.parseModel(data);
        }
    }

    /** Runs before init while the item is bound off the main thread; nothing to do here. */
    public void preAsyncInit(D data) {
    }

    public void initDebugInfo(boolean simpleLayout) {
        mSimpleLayout = simpleLayout;
    }

    @Override
    public M createModel(D data, String itemType) {
        if (TextUtils.isEmpty(mModelClassName)) {
            return null;
        }
        return (M) ReflectionUtil.newInstance(mModelClassName, getClass().getClassLoader());
    }

    @Override
    public M getModel() {
        return mModel;
    }

    @Override
    public boolean onMessage(String eventType, Map<String, Object> data) {
        return false;
    }

    @Override
    public void setViewStyle(List<ComponentConfigBean.StyleBean> styleList) {
    }

    @Override
    public void saveState() {
    }

    /** Tags the view with its tracking parameters (spm etc.) for click and exposure reports. */
    public static void bindAutoTracker(View view, Map<String, String> params, String trackerType) {
        if (view == null || params == null) {
            return;
        }
        AnalyticsProviderProxy.setTrackerTagParam(view, params, trackerType);
    }
}
