/*
 * Opens the feedback screen through the router on every tap, with no login check, then tracks the
 * click.
 */
package com.dalroria.android.parent.settting.action;

import android.view.View;

import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.base.SettingItemView;

public class SuggestionAction extends SettingPresenter implements View.OnClickListener {

    private SettingItemView item;

    public SuggestionAction(SettingData settingData,
                            IUtPageFragment fragment,
                            SettingItemView v) {
        super(settingData, fragment);
        this.item = v;
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RouterUtils.openFeedback(v.getContext());
        // Tracking follows routing, so the event is sent after openFeedback returns.
        trackClick("Click_suggestion", "aboutapp", "suggestion");
    }
}
