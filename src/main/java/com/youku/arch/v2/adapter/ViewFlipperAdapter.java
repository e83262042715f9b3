/*
 * Supplies views for an Android list-style widget from a list of items. getView looks up the
 * item's type in the ViewTypeSupport given to setConfig. It builds the view through a render
 * plugin that PluginRegistry finds under the page context's component config path. It then wraps
 * the view in a VBaseHolder created by reflection from the config's holder class, caches the view
 * by position, and binds the item with resetData. setConfig must run before getView meets a
 * non-null item, and setPageContext before any item whose type has a config.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.kaleidoscope.v2.a.PluginRegistry;
import com.alibaba.kaleidoscope.v2.b.Plugin2;
import com.youku.arch.pom.component.property.AbsConfig;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ResourceUtil2;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.view.AbsRenderPlugin;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class ViewFlipperAdapter<T extends IItem> extends BaseAdapter {
    private ViewTypeSupport mViewTypeSupport;
    protected List<T> mData;
    private IContext mPageContext;
    /**
     * Views built so far, keyed by position; getView prefers these over the convertView the caller
     * passes in.
     */
    private SparseArray<View> mConvertViews;

    public ViewFlipperAdapter() {
        mData = new ArrayList<>();
        mConvertViews = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null, which makes getView return no view.
        return (mData != null && mData.size() > position) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T itemData = getItem(position);
        Context context = parent.getContext();
        if (context == null || itemData == null) {
            return null;
        }

        int viewType = itemData.getType();

        VBaseHolder itemHolder = null;

        ViewTypeConfig config = mViewTypeSupport.getViewTypeConfig(viewType);


        // The guard compares the number of cached entries with the position: with views cached for
        // 0 and 1 (size 2), position 1 is found, while position 2 keeps the convertView passed in
        // by the caller.
        if (mConvertViews.size() > position) {
            convertView = mConvertViews.get(position);
        }

        if (convertView == null) {
            if (config != null) {

                // The component config is fixed to the phone scene C petal
                AbsConfig componentConfig = new AbsConfig();
                componentConfig.type = "14017";
                componentConfig.pClassName = "com.alibaba.vasecommon.petals.phonescenec.presenter.PhoneSceneCPresenter";
                componentConfig.mClassName = "com.alibaba.vasecommon.petals.phonescenec.model.PhoneSceneCModel";
                componentConfig.vClassName = "com.alibaba.vasecommon.petals.phonescenec.view.PhoneSceneCView";

                componentConfig.layoutId = ResourceUtil2.getIdentifier(context, "vase_phone_scene_c_v2", "layout");

                componentConfig.style = config.getStyle();
                // Merges the config's params, plus its span when present, into the extra map of
                // the component config.
                config.withParams(componentConfig.extra);
                String componentPath = getPageContext().getConfigManager().getPathConfig("component_config_file");
                // A view is built only when a plugin is registered for this type under the path;
                // otherwise convertView stays null and the holder check below throws.
                if (PluginRegistry.getInstance().hasPlugin(componentPath, componentConfig.type)) {
                    Plugin2 plugin = PluginRegistry.getInstance().getPluginEntry(componentPath, componentConfig.type).getPlugin();
                    // Render plugins get the page context before createView runs.
                    if (plugin instanceof AbsRenderPlugin) {
                        ((AbsRenderPlugin) plugin).bindPageContext(getPageContext());
                    }
                    convertView = plugin.createView(context, componentConfig, parent);

                    try {
                        // The holder class needs a public constructor taking a View; any
                        // reflection failure is printed, logged in debuggable builds, and leaves
                        // itemHolder null.
                        Constructor constructor2 = config.getViewHolderClass().getConstructor(View.class);
                        if (constructor2 != null) {
                            itemHolder = (VBaseHolder) constructor2.newInstance(convertView);
                            itemHolder.mPageContext = getPageContext();
                            itemHolder.setContext(context);
                            itemHolder.setConfig(config);
                            itemHolder.setPlugin(plugin);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged("onCreateViewHolder", Log.getStackTraceString(e));
                        }
                    }
                }
            }
            if (convertView != null) {
                // The holder rides on the view's tag so the reuse branch below can get it back
                // without rebuilding.
                convertView.setTag(itemHolder);
                mConvertViews.put(position, convertView);
            }
        } else {
            itemHolder = (VBaseHolder) convertView.getTag();
        }

        // The message adds the first item's type and the config's toString for comparison with the
        // failing type.
        if (itemHolder == null) {
            int itemType = -1;
            if (mData != null && mData.size() > 0) {
                itemType = mData.get(0).getType();
            }
            throw new IllegalStateException("onCreateViewHolder for viewType [" + viewType
                    + "] return null, itemType = " + itemType
                    + ", config is " + config);
        }

        // Runs on every call, for new and reused views alike, so a reused view always shows the
        // current item.
        itemHolder.resetData(itemData);

        return convertView;
    }

    public void setConfig(ViewTypeSupport viewTypeSupport) {
        mViewTypeSupport = viewTypeSupport;
    }

    public IContext getPageContext() {
        return mPageContext;
    }

    public void setPageContext(IContext context) {
        mPageContext = context;
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list don't
     * show until the next call; null just empties it.
     */
    public void setData(List<T> list) {
        mData.clear();
        if (list != null)
            mData.addAll(list);

    }
}
