/*
 * A row holder that draws nothing of its own: every override is empty or returns null, so the row
 * shows only what its root view's layout already contains.
 */
package com.dalroria.android.Search.Holders;

import android.view.View;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;

import java.util.List;

public class SearchDivideHolder extends BaseHolder {
    public SearchDivideHolder(View rootView) {
        super(rootView);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData(Object object) {

    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

}
