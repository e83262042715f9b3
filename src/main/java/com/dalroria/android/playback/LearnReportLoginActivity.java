/*
 * Shows a login prompt in front of the study report and, once a login succeeds, closes itself and
 * routes to the learn report page. The login button tracks a click and starts the passport login
 * screen. The activity listens for login-change events on the shared event bus from onCreate until
 * onDestroy, and it sends an exposure event each time onCreate runs.
 */
package com.dalroria.android.playback;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.UtTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.HashMap;

public class LearnReportLoginActivity extends ChildBaseActivity {
    private static final String TAG = "LearnReportLoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No state view here: the page loads nothing and shows its layout directly.
        pageFrame.enableStateView(false);
        pageFrame.enableTitleBar(true);
        setContentView(R.layout.activity_learn_guide_login_new);
        findById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> utParams = new HashMap<>();
                utParams.put("spm", "a2h19.Page_Xkid_Studyreport_enlist.login.button");
                UtTracker.utControlClick("Page_Xkid_Studyreport_enlist", "click", utParams);
                Passport.startLoginActivity(LearnReportLoginActivity.this);
            }
        });
        // Pairs with the unregister in onDestroy; onLoginChange is delivered only while this
        // activity is registered.
        EventBusManager.getInstance().getEventBus().register(this);

        HashMap<String, String> utParams = new HashMap<>();
        utParams.put("spm", "a2h19.Page_Xkid_Studyreport_enlist.login.button");
        UtTracker.sendExposure("Page_Xkid_Studyreport_enlist", "showcontent", utParams);
    }

    /**
     * Delivered on the main thread. Event data that is null or reports a logged-out state is
     * ignored, so only a successful login closes this page and opens the report.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        Logger2.error(TAG, "onLoginChange");
        LoginStateChange loginStateChange = (LoginStateChange) event.data;
        if (null != loginStateChange && loginStateChange.login) {
            Logger2.debug(TAG, loginStateChange.toString());
            finish();
            Uri.Builder builder = Uri.parse("youku://child/learn_report").buildUpon();
            RouterUtils.routeTo(this, builder.toString(), true);
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        super.onNotchPropertyCallback(notchProperty);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, which ends delivery of login events to this
        // activity.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Studyreport_enlist";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return "a2h19.Page_Xkid_Studyreport_enlist";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }
}
