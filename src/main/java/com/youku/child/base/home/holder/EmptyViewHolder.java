/*
 * Renders the child_empty_component layout as a placeholder row; it looks up no views after
 * creation and binds no data, so any item type can fall back to it.
 */
package com.youku.child.base.home.holder;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.youku.android.child.base.R;

public class EmptyViewHolder extends ChildBaseViewHolder {

    @Override
    public int itemViewId() {
        return R.layout.child_empty_component;
    }

    @Override
    public void afterViewCreated() {

    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {

    }
}
