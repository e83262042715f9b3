/*
 * Renders the last card of the feature list. When modules.isFroManageActive is set, it shows the
 * empty nullView and hides the more button. Otherwise it shows lastMore, whose tap opens the
 * manage screen and records a history click, provided the network check passes.
 */
package com.dalroria.android.Feature.holder;

import com.dalroria.android.R;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.utils.FeatureManager;

import java.util.List;

/**
 * ******************************************
 * 类描述: feature 最后一张卡片
 */
public class FeatureLastHolder extends FeatureBaseHolder {

    @InjectView(R.id.lastMore)
    public ImageView lastMore;

    @InjectView(R.id.nullView)
    public View nullView;

    public FeatureLastHolder(View itemView) {
        super(itemView);
    }


    @Override
    protected void renderModules(FeatureResult.Result.Modules modules) {
        // A null module leaves both views in whatever state an earlier bind left them.
        if (modules != null) {
            if (modules.isFroManageActive) {
                nullView.setVisibility(View.VISIBLE);
                lastMore.setVisibility(View.GONE);
            } else {
                nullView.setVisibility(View.GONE);
                lastMore.setVisibility(View.VISIBLE);
                // The listener is set only in this branch; in the other branch lastMore is GONE,
                // so it cannot be tapped.
                lastMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!checkNoNetwork()) {
                            FeatureManager.openManageActivity(getActivity());
                            FeatureManager.trackHistoryClick();
                        }
                    }
                });
            }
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
