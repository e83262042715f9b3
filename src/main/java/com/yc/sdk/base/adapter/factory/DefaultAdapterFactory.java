/*
 * Default factory: createAdapter builds a CommonAdapter and returns it wrapped in a
 * WrappedAdapter, while createLayoutManager keeps a caller's layout manager or falls back to a
 * linear one that follows the orientation flag.
 */
package com.yc.sdk.base.adapter.factory;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.IRAdapter;
import com.yc.sdk.base.adapter.VHActionAfterNew;
import com.yc.sdk.base.adapter.ViewTypeMapper;

public class DefaultAdapterFactory extends AdapterFactory{

    private static transient IpChange $ipChange;

    /**
     * Holds the CommonAdapter from the latest createAdapter call; each call replaces it, so one
     * factory used for two lists keeps only the second.
     */
    CommonAdapter commonAdapter;
    @Override
    public IRAdapter createAdapter(Context context, ViewTypeMapper viewTypeMapper, boolean ymHorizontal, VHActionAfterNew action) {
        IpChange change = $ipChange;
        // When the runtime reports a handler registered in $ipChange for this key, the call and
        // its arguments are forwarded to it and that result is returned instead of running the
        // body.
        if (AndroidInstantRuntime.support(change, "2692")) {
            return (IRAdapter) change.ipc$dispatch("2692", new Object[]{this, context, viewTypeMapper, Boolean.valueOf(ymHorizontal), action});
        }
        commonAdapter = new CommonAdapter(context, viewTypeMapper, action);
        return new WrappedAdapter(commonAdapter);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context, RecyclerView.LayoutManager layoutManager, boolean ymHorizontal) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2695")) {
            return (RecyclerView.LayoutManager) change.ipc$dispatch("2695", new Object[]{this, context, layoutManager, Boolean.valueOf(ymHorizontal)});
        }
        // A supplied manager is returned unchanged, so ymHorizontal has no effect on it.
        if (null != layoutManager) {
            return layoutManager;
        }
        // Example: a null manager with ymHorizontal true gives a horizontal LinearLayoutManager;
        // reverseLayout false keeps items in list order from the start edge.
        return new LinearLayoutManager(context, ymHorizontal ? OrientationHelper.HORIZONTAL : OrientationHelper.VERTICAL, false);
    }
}
