package com.youku.child.base.home.holder;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.IUi;
import com.youku.android.child.base.R;

public class LoadMoreViewHolder extends ChildBaseViewHolder {

    @Override
    public int itemViewId() {
        int viewId;
        // The new load-more type takes its layout from the IUi service; every
        // other view type uses the bundled layout.
        if(getViewType() == ComponentEntity.TYPE_LOAD_MORE_NEW) {
            viewId = ServiceManager.getService(IUi.class).getLoadingMoreId();
        } else {
            viewId = R.layout.child_card_loading_more;
        }

        return viewId;
    }

    @Override
    public void afterViewCreated() {
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
    }
}
