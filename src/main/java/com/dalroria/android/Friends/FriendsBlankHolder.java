/*
 * Holder for the blank placeholder item of view type -1. It binds no data, has no data list or
 * content id, and does nothing on a click, so the inflated layout shows as it is.
 */
package com.dalroria.android.Friends;

import android.view.View;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

public class FriendsBlankHolder extends BaseHolder implements View.OnClickListener {
    public FriendsBlankHolder(View view) {
        super(view);
    }

    @Override
    public void initView() {
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void onClick(View view) {
    }
}
