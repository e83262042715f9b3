/*
 * Holder for the load-more spinner row. initView finds the Loading view by id, and bindData, which
 * must come after it, ignores its data and restarts the animation.
 */
package com.dalroria.android.EndlessRecyleView;

import android.view.View;

import com.draralor.utils.Logger;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.R;

import java.util.List;

public class LoadMoreLoadingHolder extends BaseHolder {
    private Loading loadingView;

    public LoadMoreLoadingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View findChildView(int resId) {
        return super.findChildView(resId);
    }

    @Override
    public String getContentId() {
        // A footer row has no content id or data list, so both getters return null.
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        loadingView = (Loading) itemView.findViewById(R.id.newLoading);
    }

    @Override
    public void bindData(Object data) {
        loadingView.startLoadingAnimation();
        Logger.debug("Loading","显示加载更多loading===friend" + loadingView);
    }
}
