/*
 * Abstract factory pair for setting up a list: one method builds an IRAdapter from a context, view
 * type mapper, orientation flag and post-creation action, and the other supplies the RecyclerView
 * layout manager.
 */
package com.yc.sdk.base.adapter.factory;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.VHActionAfterNew;
import com.yc.sdk.base.adapter.ViewTypeMapper;

public abstract class AdapterFactory {

    public abstract IRAdapter createAdapter(Context context, ViewTypeMapper mapper, boolean ymHorizontal, VHActionAfterNew action);

    public abstract RecyclerView.LayoutManager createLayoutManager(Context context, RecyclerView.LayoutManager layoutManager, boolean ymHorizontal);

}
