/*
 * Singleton helper that opens Passport login screens, showing an optional tip first. It also holds
 * a receiver that calls the login service's autoLogout when it receives the
 * yk_been_loginout_receiver action.
 */
package com.youku.service.passport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.helper.CommonUtils2;
import com.youku.service.ServiceLocator;
import com.youku.service.login.ILogin;
import com.youku.usercenter.passport.api.Passport;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginHelper {

    public static LoginHelper instance;

    private AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Only the yk_been_loginout_receiver action is handled; other actions fall through. An intent
     * with a null action throws in the string switch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            switch (action) {
                case "yk_been_loginout_receiver":
                    ServiceLocator.getService(ILogin.class).autoLogout();
                    break;
            }
        }

    };

    /**
     * Lazily created and synchronized. The public instance field stays null until the first call.
     */
    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    /**
     * Unlike LoginManagerImpl.goLogin, there is no canClick gate, and the tip is not passed to
     * Passport.
     */
    public void startLoginActivity(Context context, String tips) {
        showTips(tips);
        Passport.startLoginActivity(context);
    }

    public void startLoginActivityForResult(Activity activity, int requestCode) {
        Passport.startLoginActivityForResult(activity, requestCode);
    }

    public void startLoginActivityForResult(Activity activity, int requestCode, String tips) {
        showTips(tips);
        Passport.startLoginActivityForResult(activity, requestCode);
    }

    /**
     * A null or empty tip shows nothing.
     */
    public void showTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            CommonUtils2.showTips(tips);
        }
    }
}
