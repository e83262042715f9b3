/*
 * Settings row that opens the activation-card web page when tapped, using the pre-release host
 * when the environment says so and the production host otherwise. loadData stores the
 * English-language flag as the row data.
 */
package com.dalroria.android.parent.manager.settings;

import android.view.View;

import com.taobao.android.nav.Nav;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.youku.middlewareservice.provider.info.EnvironmentInfo;
import com.dalroria.android.parent.manager.BaseItemHolder;

public class ActiveCardManager extends BaseItemHolder {


    public ActiveCardManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    public void loadData() {
        setData(ChildConfig.isEnglishLanguage());
    }

    @Override
    protected void findViews() {
        // The whole row view is the tap target, so findViews attaches this one listener and looks
        // up no child views.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-release environment uses its own page host
                String url = EnvironmentInfo.isPre() ?
                        "https://h5pre.vip.service.example/active_card?source=xxyk"
                        : "https://h5.vip.service.example/active_card?source=xxyk";
                // The chosen page address goes to the navigation library, started from the tapped
                // view's context, so no fragment or activity reference is needed here.
                Nav.a(v.getContext())
                        .aR(url);

            }
        });

    }

    @Override
    protected void bindValue(Object data) {
    }

    @Override
    protected void initViews() {
    }
}
