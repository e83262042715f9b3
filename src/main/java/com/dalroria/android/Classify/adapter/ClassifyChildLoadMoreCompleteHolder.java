/*
 * A footer row shown at the end of a list once loading more has finished. bindData expects a
 * Boolean: true shows the row and false hides it. The row reports no content id and no data list.
 */
package com.dalroria.android.Classify.adapter;

import android.view.View;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

public class ClassifyChildLoadMoreCompleteHolder extends BaseHolder {

    public ClassifyChildLoadMoreCompleteHolder(View itemView) {
        super(itemView);
    }
    @Override
    public void initView() {

    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void bindData(Object data) {
        Boolean isCompleted = (Boolean) data;
        if(isCompleted) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }
}
