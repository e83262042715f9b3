/*
 * Settings row on the manager page that shows how many interest recommendations exist and opens
 * the recommendation list when tapped. The count starts at 0 through setData in initViews and
 * refresh; loadData, when a user is logged in, requests the real count and passes it to setData on
 * success. bindData casts the data it receives to Integer and formats it into the row's right-hand
 * text.
 */
package com.dalroria.android.parent.manager.vh;

import android.view.View;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.parent.manager.base.BaseManagerViewHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;

/**
 * 兴趣设置（管理页）
 */
public class RecommendViewHolder extends BaseManagerViewHolder {

    @Override
    protected void bindData(Object data) {
        // The data must be an Integer; any other type fails the cast.
        showCount((Integer) data);
    }

    @Override
    protected void initViews() {
        setData(0);
    }

    public RecommendViewHolder(int tabBarLayoutRes, ChildBaseFragment childBaseFragment) {
        super(tabBarLayoutRes, childBaseFragment);
    }

    public void refresh() {
        // Before the view exists nothing is reset here, since initViews sets the same 0 once the
        // views are built.
        if (view != null) {
            setData(0);
        }

    }

    @Override
    public void loadData() {
        // A logged-out user gets no request, so the row keeps the count last set, 0 after
        // initViews or refresh.
        if( UserManager.getInstance().isLogin()){
            ServiceManager.getService(ChildApiService.class).getRecommendNum("").execute(new MtopResultCallback<HLWBaseMtopPojo<Integer>>() {


                @Override
                public void onFinish(boolean success, HLWBaseMtopPojo<Integer> data, MtopTask response, MtopException e) {
                    handleRecommendNum(success, data, response, e);
                }

                public void handleRecommendNum(boolean success, HLWBaseMtopPojo<Integer> data, MtopTask response, MtopException e) {
                    // A failed call or a null result leaves the current count unchanged.
                    if (success && data != null && data.getResult() != null) {
                        Integer num = data.getResult();
                        String message = "setData1 " + num;
                        // The outer instance is named explicitly because this method belongs to
                        // the anonymous callback.
                        RecommendViewHolder.this.setData(num);
                    }
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        ((SettingItemView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRecommendList();
                // Each tap navigates first, then records a click event under fixed names.
                trackClick("Click_recommendlistenter","recommendlist","enter");
            }
        });
    }

    protected void showCount(Integer num) {
        String message = "onBind" + num;
        ((SettingItemView) view).setRight(getContext().getResources().getString(R.string.magager_interest, num));
    }
    /**
     * 打开兴趣推荐列表
     */
    private void openRecommendList() {
        RouterUtils.navigate(getContext(), "youku://child/recommend_list");
    }

}
