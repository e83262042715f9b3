/*
 * Shows the end-of-list item: content_end_component for view type 7 and child_no_more for any
 * other type. After inflation it finds the tips text and the image, and registers itself as the
 * image's click listener. Binding ignores the data and only sets the "no_spaces" tag. Clicks reach
 * onClick, which does no local work.
 */
package com.yc.module.common.newsearch.holder;

import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class NoMoreContentComponent extends BaseAdapterItem<Object> implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private ImageView img;
    private ChildTextView tips;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20457")) {
            return ((Integer) ipChange.ipc$dispatch("20457", new Object[]{this})).intValue();
        }
        return getViewType() == 7 ? R.layout.content_end_component : R.layout.child_no_more;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20450")) {
            ipChange.ipc$dispatch("20450", new Object[]{this});
            return;
        }
        // Both ids are looked up in whichever layout itemViewId chose. Each of the two layouts
        // therefore needs views with these ids and types for the casts and the listener call to
        // succeed.
        this.tips = (ChildTextView) findById(R.id.tips);
        this.img = (ImageView) findById(R.id.img);
        this.img.setOnClickListener(this);
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20454")) {
            ipChange.ipc$dispatch("20454", new Object[]{this, data, adapter});
        } else {
            // The tag is set again on every bind, and the data argument is never read.
            // SearchNoDataComponent sets the same tag string once, when its view is created.
            setTag("no_spaces");
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20461")) {
            ipChange.ipc$dispatch("20461", new Object[]{this, view});
        }
    }
}
