package com.youku.oneplayer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayer;
import com.alibaba.layermanager.ILMLayerManager;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.youku.oneplayer.config.PluginConfig2;

/**
 * A plugin view whose layout is inflated on first show. Until then a ViewPlaceholder holds its
 * place in the layer that layerId names.
 */
public class LazyInflatedView<T extends View> {

    public static String TAG = "LazyInflatedView";

    protected Context mContext;
    protected ILMLayerManager<ViewGroup> mLayerManager;
    protected String mLayerId;
    protected int mLayoutResourceId;
    protected PluginConfig2 mPluginConfig;
    protected ViewPlaceholder<T> mViewPlaceholder;
    protected T mInflatedView;
    protected OnInflateListener mOnInflateListener;
    protected boolean isInflated;
    private boolean mAttached;

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        this(context, layerManager, layerId, 0, null, null);
    }

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutResId) {
        this(context, layerManager, layerId, layoutResId, null, null);
    }

    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutResId,
                            ViewPlaceholder<T> viewPlaceholder) {
        this(context, layerManager, layerId, layoutResId, viewPlaceholder, null);
    }

    /**
     * @param viewPlaceholder the placeholder the plugin manager already put in the layer, or null
     *                        to have one made from layoutResId
     */
    public LazyInflatedView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutResId,
                            ViewPlaceholder<T> viewPlaceholder, PluginConfig2 pluginConfig) {
        mContext = context;
        mLayerManager = layerManager;
        mLayerId = layerId;
        mLayoutResourceId = layoutResId;
        mPluginConfig = pluginConfig;
        mViewPlaceholder = viewPlaceholder;
        mViewPlaceholder = onCreateView(context);
        if (mViewPlaceholder != null) {
            mViewPlaceholder.setVisibility(View.GONE);
        }
        attach();
    }

    /**
     * Gives the placeholder to use: the one passed in, with this view's layout set on it, or a new
     * one when only a layout is known.
     */
    public ViewPlaceholder onCreateView(Context context) {
        if (mViewPlaceholder != null) {
            if (mLayoutResourceId > 0) {
                mViewPlaceholder.setLayoutResourceId(mLayoutResourceId);
            }
            return mViewPlaceholder;
        }
        if (mLayoutResourceId > 0) {
            return new ViewPlaceholder<>(context, mLayoutResourceId);
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The UI container of this view's layer, null when there is no layer manager or no such layer.
     */
    protected ViewGroup getLayerContainer() {
        if (mLayerManager == null || mLayerId == null) {
            return null;
        }
        try {
            ILMLayer<ViewGroup> layer = mLayerManager.getLayerById(mLayerId, mContext);
            return layer != null ? layer.getUIContainer() : null;
        } catch (LMLayerDataSourceException e) {
            return null;
        }
    }

    public void attach() {
        if (mAttached || mViewPlaceholder == null) {
            return;
        }
        if (mViewPlaceholder.getParent() != null) {
            mAttached = true;
            return;
        }
        ViewGroup container = getLayerContainer();
        if (container != null) {
            container.addView(mViewPlaceholder);
            mAttached = true;
        }
    }

    public void show() {
        if (!isInflated) {
            inflate();
        }
        if (mInflatedView != null && mInflatedView.getVisibility() != View.VISIBLE) {
            mInflatedView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (isInflated && mInflatedView != null && mInflatedView.getVisibility() != View.GONE) {
            mInflatedView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the layout once; onInflate and then the listener are told with the inflated view.
     */
    public void inflate() {
        if (isInflated) {
            return;
        }
        attach();
        if (mViewPlaceholder != null) {
            mInflatedView = mViewPlaceholder.inflate();
        }
        isInflated = true;
        onInflate(mInflatedView);
        if (mOnInflateListener != null) {
            mOnInflateListener.onInflate();
        }
    }

    public boolean isInflated() {
        return isInflated;
    }

    public boolean isShow() {
        return isInflated && mInflatedView != null && mInflatedView.getVisibility() == View.VISIBLE;
    }

    public T getInflatedView() {
        return mInflatedView;
    }

    /**
     * The placeholder until inflation, the inflated view after it.
     */
    public View getView() {
        return isInflated ? mInflatedView : mViewPlaceholder;
    }

    public ViewGroup getParent() {
        View view = getView();
        return view != null ? (ViewGroup) view.getParent() : null;
    }

    public void setOnInflateListener(OnInflateListener onInflateListener) {
        mOnInflateListener = onInflateListener;
    }

    protected void onInflate(View view) {
    }

    /**
     * Sets a child view's visibility; a view not yet found (null) is left alone.
     */
    protected void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setPresenter(BasePresenter presenter) {
    }
}
