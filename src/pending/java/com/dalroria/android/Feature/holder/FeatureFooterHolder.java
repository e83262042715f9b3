/*
 * Footer row with no content: initView is overridden empty, so no views are injected,
 * renderModules draws nothing, and both getContentId and getDataList return null.
 */
package com.dalroria.android.Feature.holder;

import android.view.View;

import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;

import java.util.List;

/**
 * ******************************************
 * 类描述: feature 页脚
 */
public class FeatureFooterHolder extends FeatureBaseHolder {

    public FeatureFooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView() {
    }

    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

}
