package com.youku.child.base.home.holder;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.CheckResult;
import com.youku.android.child.base.R;

/**
 * Fallback holder that only inflates a layout and binds no data.
 */
public class EmptyViewHolder extends CheckResult{

    @Override
    protected int itemViewId() {
        return R.layout.child_empty_component;
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void bindView(Object data, CommonAdapter adapter) {

    }
}
