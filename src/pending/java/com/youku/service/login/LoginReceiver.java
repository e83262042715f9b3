/*
 * Handles the app's login and logout broadcasts. On login it reloads the uid from preferences and
 * refreshes the login state from Passport; unless the intent is marked as an auto login, it also
 * records a login-success event. On logout it refreshes the login state, cancels upload
 * notifications and switches download format 8 to 7. LOGIN_BIND intents are accepted but change
 * nothing.
 */
package com.youku.service.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.youku.core.context.AppContext;
import com.youku.helper.Logger2;
import com.youku.phone.AppPreferences;
import com.youku.service.ServiceLocator;
import com.youku.service.download.IDownload;
import com.youku.service.statics.DefaultStatisticsTracker;
import com.youku.service.statics.StatisticsKeys;
import com.youku.upload.client.UploadNotifyClient;
import com.youku.usercenter.passport.api.Passport;

import java.util.HashMap;

/**
 * 登录、登出广播的统一接收器
 */
public class LoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }


        Logger2.debug("LoginReceiver", "LoginReceiver.onReceive()");

        // A missing extra defaults to false. AccountManager's login broadcast is therefore
        // tracked, while LoginManagerImpl's auto-login broadcast is not.
        boolean isAutoLogin = intent.getBooleanExtra(ILogin.KEY_IS_AUTO_LOGIN, false);

        if ("com.youku.action.LOGIN".equals(action)) {
            AppPreferences.uid = AppPreferences.getPreference("uid");
            AppPreferences.isLoggedIn = Passport.isLogin();


            AppPreferences.updateLoginState(Passport.isLogin());
            if (!isAutoLogin) {
                trackLoginSuccess();
            }

        } else if ("com.youku.action.LOGIN_BIND".equals(action)) {

        } else if ("com.youku.action.LOGOUT".equals(action)) {
            AppPreferences.updateLoginState(Passport.isLogin());

            // Each cleanup step has its own try block, so an exception in one does not skip the
            // next.
            try {
                UploadNotifyClient.cancelUploadNotifaction();
            } catch (Exception e) {
                Logger2.errorWithThrowable("LoginReceiver", e);
            }

            try {
                IDownload download = ServiceLocator.getService(IDownload.class);
                // Only format 8 is changed. Any other format, or a missing download service, is
                // left alone.
                if (download != null && download.getDownloadFormat() == 8) {
                    download.setDownloadFormat(7);
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable("LoginReceiver", e);
            }

        }



    }

    private void trackLoginSuccess() {
        // Event fields come from the shared StatisticsKeys values as they stand when the broadcast
        // arrives.
        HashMap<String, String> utParam = new HashMap<>();
        utParam.put("eventType", "interact");
        utParam.put("actionType", "loginSuccess");

        utParam.put("loginType", StatisticsKeys.loginType);
        utParam.put("loginPath", StatisticsKeys.defaultSourceType);
        utParam.put("loginSource", StatisticsKeys.zeroSourceType);
        utParam.put("fromhtml", StatisticsKeys.firstSourceType);

        if (StatisticsKeys.loginType != "2") {
            DefaultStatisticsTracker.getInstance(AppContext.getApplicationContext()).trackLogin("\u6210\u529f\u767b\u5f55", "\u767b\u5f55\u9875", utParam, "login.loginClick");
        }

    }
}
