/*
 * Opens the watch-history page, but first sends a guest user to the login screen when a remote
 * config switch requires login.
 */
package com.youku.middlewareservice_impl.provider.history;

import android.content.Context;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.history.HistoryUtilProvider;
import com.youku.usercenter.passport.api.Passport;

@Keep
public class HistoryUtilProviderImpl implements HistoryUtilProvider {

    private static final String HISTORY_JUMP_URL = "youku://usercenter/openHistory";

    @Override
    public void jumpHistory(Context context) {
        // The switch defaults to "1", so login is required unless the config explicitly returns
        // some other value.
        boolean loginFirst = "1".equals(ConfigProvider.getConfig("usercenter_config", "historyFirstLogin", "1"));
        boolean logined = Passport.isLogin();
        if (loginFirst && !logined) {
            // The history page is not opened after starting login.
            Passport.startLoginActivity(context, "home_topbar_history_require_login");
        } else {
            Nav.from(context).toUri(HISTORY_JUMP_URL);
        }
    }
}
