/*
 * Study-report entry row, shown only when the learn-mode config flag is on, and an exposure event
 * is recorded at that point. A tap first checks for network, then opens the report login page for
 * signed-out users or the report page through the router for signed-in users. It then records a
 * click tracking event. The row loads and binds no data.
 */
package com.dalroria.android.parent.manager.settings;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.parent.manager.BaseItemHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;

public class StudyReportManager extends BaseItemHolder<Object, SettingItemView> {

    private TextView subTitleTv;
    /**
     * Found in findViews, which must run before anything reads these views.
     */
    private TextView rightTv;


    public StudyReportManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    protected void findViews() {
        subTitleTv = (TextView) findById(R.id.setting_subtitle);
        rightTv = (TextView) findById(R.id.setting_text_right);

        // Colors the right-hand text with a fixed accent color parsed from a hex string.
        rightTv.setTextColor(Color.parseColor("#FF0D4D"));
    }

    @Override
    protected void initViews() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network it shows a tip and returns, so neither navigation nor click
                // tracking happens.
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(R.string.no_network);
                    return;
                }
                // Not logged in: show the login page for the report instead
                if (!Passport.isLogin()) {
                    Nav.a(getContext())
                            .aR("youkukids://child/learn_report_login");
                } else {
                    // Signed-in users go through the app router to the report route.
                    Uri.Builder uriBuilder = Uri.parse("youku://child/learn_report").buildUpon();
                    RouterUtils.routeTo(getContext(), uriBuilder.toString(), true);
                }
                // The click is tracked after navigation starts, for signed-in and signed-out taps
                // alike.
                UtTracker.sendClickWithSpm("Page_Xkid_Parents_childsupervison_v2", "studyreport.enter",
                        "a2h19.Page_Xkid_Parents_childsupervison_v2.studyreport.enter"
                );
            }
        });

        // The visibility choice and the exposure event happen on each initViews call, and the
        // exposure is sent only when the row is shown.
        if (OrangeConfig.isLearnModeOpen()) {
            view.setVisibility(View.VISIBLE);
            UtTracker.sendExposureWithSpm("Page_Xkid_Parents_childsupervison_v2", "showcontent",
                    "a2h19.Page_Xkid_Parents_childsupervison_v2.studyreport.enter");
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindValue(Object data) {

    }

    @Override
    public void loadData() {

    }
}
