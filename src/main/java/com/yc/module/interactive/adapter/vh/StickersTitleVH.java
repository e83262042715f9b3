/*
 * Binds a sticker section heading. The title view is found once after inflation, and each bind
 * writes the given string into it.
 */
package com.yc.module.interactive.adapter.vh;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class StickersTitleVH extends BaseAdapterItem<String> {
    private static transient IpChange $ipChange;

    private ChildTextView tvStickersTitle;

    @Override
    protected int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26013")) {
            return (Integer) change.ipc$dispatch("26013", new Object[]{this});
        }

        return R.layout.stickers_title;
    }

    @Override
    protected void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26011")) {
            change.ipc$dispatch("26011", new Object[]{this});
            return;
        }

        tvStickersTitle = (ChildTextView) findById(R.id.tvStickersTitle);
    }

    @Override
    protected void bindView(String title, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26012")) {
            change.ipc$dispatch("26012", new Object[]{this, title, adapter});
            return;
        }

        // An empty or null title returns before setText, so the view keeps whatever text it
        // already had, either from the layout or from an earlier binding.
        if(TextUtils.isEmpty(title)){
            return;
        }
        tvStickersTitle.setText(title);
    }
}
