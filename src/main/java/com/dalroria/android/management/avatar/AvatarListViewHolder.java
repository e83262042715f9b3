/*
 * Binds one avatar URL into each list row's AvatarView and marks the row selected only when its
 * adapter is a RadioSelectorAdapter whose selected position equals this row's position.
 */
package com.dalroria.android.management.avatar;

import com.yc.module.common.widget.AvatarView;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.dalroria.android.R;

public class AvatarListViewHolder extends BaseAdapterItem<String> {
    @Override
    public int itemViewId() {
        return R.layout.avatar_list_item;
    }

    @Override
    public void afterViewCreated() {
    }

    @Override
    public void bindView(String url, CommonAdapter adapter) {
        ((AvatarView)view).setIconUrl(url);
        // Selection is set to false in the else branch so that a view bound earlier as selected
        // does not keep that state for another position.
        if (adapter instanceof RadioSelectorAdapter
                && ((RadioSelectorAdapter) adapter).getSelectedPosition() == getViewPosition()) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
    }
}
