/*
 * Base RecyclerView view holder that binds one data item of type T together with an Android
 * Context, a page IContext, a ViewTypeConfig and a Plugin2, each injected through setters.
 * Subclasses implement initData for the first binding, refreshData for later rebinding and
 * onRecycled for cleanup. As an EventHandler it also receives messages but ignores them unless a
 * subclass overrides onMessage. If initData reads the context, page context or config, set them
 * before setData.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.kaleidoscope.v2.plugin.Plugin2;
import com.youku.arch.event.EventHandler;
import com.youku.arch.v2.core.IContext;

import java.util.Map;

public abstract class VBaseHolder<T> extends RecyclerView.ViewHolder implements EventHandler {

    /**
     * 上下文
     */
    protected Context mContext;

    protected IContext mPageContext;

    /**
     * 展示的数据
     */
    protected T mData;

    protected ViewTypeConfig mConfig;

    protected Plugin2 plugin;

    public VBaseHolder(View itemView) {
        super(itemView);
    }

    public void setPageContext(IContext pageContext) {
        this.mPageContext = pageContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Stores the data before calling initData, so the subclass sees the new value through mData or
     * getData.
     */
    public void setData(T data) {
        mData = data;
        initData();
    }

    public void setConfig(ViewTypeConfig config) {
        this.mConfig = config;
    }

    /**
     * Works like setData but triggers refreshData instead, which keeps first-time setup separate
     * from later updates.
     */
    public void resetData(T data) {
        mData = data;
        refreshData();
    }

    protected abstract void refreshData();

    protected abstract void initData();

    public Context getContext() {
        return mContext;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    public T getData() {
        return mData;
    }

    /**
     * 接收来自外部的消息
     */
    @Override
    public boolean onMessage(String type, Map<String, Object> map) {
        // Returning false reports the message as not handled; subclasses override this to consume
        // messages.
        return false;
    }

    /**
     * Empty attach hook; subclasses override it to react when the item view enters the window.
     */
    public void onViewAttachedToWindow() {

    }

    public void onViewDetachedFromWindow() {

    }

    public abstract void onRecycled();

    public Plugin2 getPlugin() {
        return plugin;
    }

    public void setPlugin(Plugin2 plugin) {
        this.plugin = plugin;
    }

}
