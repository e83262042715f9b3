/*
 * Shows a single weex card as one adapter row: getItemCount always returns 1, and every position
 * reports the component's type. onCreateViewHolder builds a WeexConfig from the component's
 * Render, creates the view through a WeexRenderer bound to the component's page context, and
 * attaches that renderer to the holder. onBindViewHolder then hands the component's raw JSON to
 * the holder's plugin, whatever the position.
 */
package com.youku.arch.v2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.alibaba.kaleidoscope.v2.b.Plugin2;
import com.taobao.tao.log.TLog;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.Render;
import com.youku.arch.v2.core.component.WeexComponent;
import com.youku.arch.v2.view.WeexViewHolder;
import com.youku.arch.v2.weex.WeexConfig;
import com.youku.arch.v2.weex.WeexRenderer;

public class WeexAdapter<T extends IItem> extends VBaseAdapter<T,VBaseHolder> {

    private static final String TAG = "WeexAdapter";

    private WeexComponent mComponent;

    public WeexAdapter(Context context, WeexComponent component) {
        super(context);
        mComponent = component;
        // One weex card fills the row: a single layout helper.
        mLayoutHelper = new SingleLayoutHelper();
        setData(mComponent.getItems());
    }

    @NonNull
    @Override
    public VBaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WeexConfig config = new WeexConfig();
        Render render = mComponent.getRender();
        // Without a Render the error is logged and a blank Render is used, so the config fields
        // take Render's defaults instead of failing here.
        if (render == null) {
            TLog.loge(TAG, "onCreateViewHolder is null");
            render = new Render();
        }
        config.type = render.type;
        config.weexUrl = render.url;
        config.width = render.width;
        config.height = render.height;

        Plugin2 plugin = new WeexRenderer<>(mComponent.getPageContext());

        View view = plugin.createView(mContext, config, parent);
        WeexViewHolder itemHolder = new WeexViewHolder(view);
        itemHolder.setPlugin(plugin);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull VBaseHolder holder, int position) {
        // Holders without a plugin are left unbound.
        if (holder.getPlugin() != null){
            holder.getPlugin().bindData(mContext, mComponent.getRawJson());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mComponent.getType();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
