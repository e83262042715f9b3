/*
 * LinearLayoutManager held by ChildCacheCenterHost that runs the normal child layout but keeps an
 * IndexOutOfBoundsException from escaping onLayoutChildren. Other exceptions and all other layout
 * behaviour come from the superclass unchanged.
 */
package com.dalroria.android.usercenter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IndexSafeLinearLayoutManager extends LinearLayoutManager {
    private static transient IpChange $ipChange;
    final ChildCacheCenterHost this$0;

    IndexSafeLinearLayoutManager(ChildCacheCenterHost childCacheCenterHost, Context context, int i, boolean z) {
        // Orientation and reverse layout are fixed by the i and z arguments passed to the
        // superclass.
        super(context, i, z);
        this.this$0 = childCacheCenterHost;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, ipChange takes the call and no layout runs here.
        if (AndroidInstantRuntime.support(ipChange, "17392")) {
            ipChange.ipc$dispatch("17392", new Object[]{this, recycler, state});
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException unused) {
            // layout errors from inconsistent adapter data are ignored
        }
    }
}
