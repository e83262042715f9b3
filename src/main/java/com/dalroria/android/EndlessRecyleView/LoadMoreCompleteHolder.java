/*
 * Holder for the end-of-list row. It looks up no views and binds nothing, so the row shows its
 * layout unchanged whatever data is passed. It has no content id or data list and returns null for
 * both.
 */
package com.dalroria.android.EndlessRecyleView;

import android.view.View;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

/**
 * 已加载到底holder
 */
public class LoadMoreCompleteHolder extends BaseHolder {
    public LoadMoreCompleteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View findChildView(int resId) {
        return super.findChildView(resId);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData(Object data) {

    }
}
