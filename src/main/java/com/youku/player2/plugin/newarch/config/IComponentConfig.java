/*
 * Bundles what one component kind needs for list display; InnerAdapter inflates its item layout id
 * for every row and hands the whole config to each new holder.
 */
package com.youku.player2.plugin.newarch.config;

import androidx.recyclerview.widget.RecyclerView;

import com.youku.player2.plugin.newarch.mvp.BaseModel;
import com.youku.player2.plugin.newarch.mvp.BasePresenter2;
import com.youku.player2.plugin.newarch.mvp.BaseView2;

/**
 * 每种类型的组件所需配置
 */

public interface IComponentConfig {

    BasePresenter2 getPresenter();

    BaseModel getModel();

    BaseView2 getView();

    int getType();

    int getLayoutType();

    RecyclerView.ItemDecoration getItemDecoration();

    int getSpan();

    int getItemLayoutId();
}
