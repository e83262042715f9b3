/*
 * Shows a module's description text in a single TextView. The base class's initView injects
 * descTitle before binding, and renderModules copies modules.desc into it. It reports no content
 * id and no data list.
 */
package com.dalroria.android.Feature.holder;

import com.dalroria.android.R;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;

import java.util.List;

/**
 * ******************************************
 * 类描述: feature desc 介绍
 */
public class FeatureDescHolder extends FeatureBaseHolder {

    @InjectView(R.id.descTitle)
    public TextView descTitle;

    public FeatureDescHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        // A null module leaves the text from an earlier bind in place, because a recycled holder's
        // descTitle is not cleared.
        if (modules != null) {
            descTitle.setText(modules.desc);
        }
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
