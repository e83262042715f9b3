/*
 * Shows a login prompt for the growth map and moves on to the level guide once the user logs in.
 * The button logs a click event and opens the Passport login screen, and the activity waits on the
 * event bus rather than on an activity result. It registers in onCreate and unregisters in
 * onDestroy, and onLoginChange runs on the main thread and reacts only to events whose
 * LoginStateChange has login set.
 */
package com.dalroria.android.playback;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.UtTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChildMapGuideLoginActivity extends ChildBaseActivity {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Tag for the Logger2 calls in onLoginChange.
     */
    private static final String TAG = "ChildMapGuideLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11895")) {
            change.ipc$dispatch("11895", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // No title bar; the back key still closes the page.
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.activity_map_guide_login_new);
        // Each tap logs a click with the login spm and starts Passport login, so repeated taps
        // start it again.
        findById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22427")) {
                    change.ipc$dispatch("22427", new Object[]{this, v});
                    return;
                }
                final HashMap<String, String> params = new HashMap<>();
                params.put("spm", "a2h19.Page_Xkid_Growthmap_login.login.button");
                UtTracker.utControlClick("Page_Xkid_Growthmap_login", "click", params);
                Passport.startLoginActivity(ChildMapGuideLoginActivity.this);

            }
        });
        // Registration is paired with the unregister in onDestroy, so events stop reaching this
        // activity once it is destroyed.
        EventBusManager.getInstance().getEventBus().register(this);

        // The exposure event is sent once per onCreate, so a recreated activity sends it again.
        HashMap<String, String> params = new HashMap<>();
        params.put("spm", "a2h19.Page_Xkid_Growthmap_login.login.button");
        UtTracker.sendExposure("Page_Xkid_Growthmap_login", "showcontent", params);
    }

    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginChange(final Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11906")) {
            change.ipc$dispatch("11906", new Object[]{this, event});
            return;
        }
        Logger2.error(TAG, "onLoginChange");
        // The cast assumes event.data is a LoginStateChange; null data or a change with login
        // false is ignored, and the page stays open.
        LoginStateChange stateChange = (LoginStateChange) event.data;
        if (stateChange != null && stateChange.login) {
            Logger2.debug(TAG, stateChange.toString());
            // finish only marks the activity to close, so the Nav call below still runs and the
            // level guide opens as this page closes.
            finish();
            Nav.a(this).aR("youkukids://child/learn_map_level");
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11911")) {
            change.ipc$dispatch("11911", new Object[]{this, notchProperty});
            return;
        }
        // Only defers to the base class; no notch handling is added here.
        super.onNotchPropertyCallback(notchProperty);
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11900")) {
            change.ipc$dispatch("11900", new Object[]{this});
            return;
        }
        // Unregistering before super.onDestroy stops login events from reaching this finished
        // activity.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11884")) {
            return (HashMap) change.ipc$dispatch("11884", new Object[]{this});
        }
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11887")) {
            return (String) change.ipc$dispatch("11887", new Object[]{this});
        }
        return "Page_Xkid_Growthmap_login";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11890")) {
            return (String) change.ipc$dispatch("11890", new Object[]{this});
        }
        return "a2h19.Page_Xkid_Growthmap_login";
    }
}
