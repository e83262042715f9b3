/*
 * Shows a search section title. afterViewCreated finds the title ChildTextView and sets a fixed
 * text color on it, and bindView copies the entity's String data into that view.
 */
package com.yc.module.common.newsearch.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class SearchTitleComponent extends ChildBaseViewHolder<SearchComponentEntity<String>> {
    private static transient IpChange $ipChange;
    private ChildTextView mTextView;

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20569")) {
            return ((Integer) ipChange.ipc$dispatch("20569", new Object[]{this})).intValue();
        }
        return R.layout.search_component_title;
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20558")) {
            ipChange.ipc$dispatch("20558", new Object[]{this});
            return;
        }
        this.mTextView = (ChildTextView) findById(R.id.title);
        // The color is parsed from the "#E6000000" string, with the int as the second argument to
        // parseColorOrDefault. It is set once per created view, so every title bound to this
        // holder shares it.
        this.mTextView.setTextColor(ColorUtil.parseColorOrDefault("#E6000000", -16777216));
    }

    @Override
    public void bindView(SearchComponentEntity<String> searchComponentEntity, CommonAdapter commonAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20564")) {
            ipChange.ipc$dispatch("20564", new Object[]{this, searchComponentEntity, commonAdapter});
        } else if (searchComponentEntity != null && (searchComponentEntity.getData() instanceof String)) {
            this.mTextView.setText(searchComponentEntity.getData());
        }
    }
}
