/*
 * Holder for the spinner row at the foot of a list while more items are fetched. initView finds
 * the Loading view by id, and bindData needs that view, so initView must run first. bindData
 * ignores its data and only restarts the animation and logs.
 */
package com.dalroria.android.EndlessRecyleView;

import android.view.View;

import com.draralor.utils.Logger;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.R;

import java.util.List;

public class ClassifyLoadMoreLoadingHolder extends BaseHolder {
    private static final String logTag = ClassifyLoadMoreLoadingHolder.class.getSimpleName();
    private Loading loadingView;

    public ClassifyLoadMoreLoadingHolder(View itemView) {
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
        Logger.debug(logTag, "显示加载更多loading" + loadingView);
    }
}
