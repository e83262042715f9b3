/*
 * Base class that registers itself on the event bus when constructed and turns login-change and
 * baby-info-change events into calls to onLogin or onLogoutState.
 */
package com.yc.sdk.business.login;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.EventBusManager;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

/**
 * 登录状态改变监听器
 */
public abstract class LoginObserver {
    public LoginObserver() {
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://child/notification/login_change",
            "kubus://child/notification/baby_info_change"})
    public void onLoginChange(Event event) {
        // The cast expects every event on both topics to carry a LoginStateChange. Events whose
        // data is null are ignored.
        LoginStateChange data = (LoginStateChange) event.data;
        if (data != null) {
            if (data.login) {
                Logger2.debug("ChildLoginOb", data.toString());
                onLogin();
            } else {
                // True only for passport_user_logout. An expired-session logout passes false.
                onLogoutState("passport_user_logout".equals(data.logoutReason));
            }
        }
    }

    protected abstract void onLogoutState(boolean userOperate);

    protected abstract void onLogin();
}
