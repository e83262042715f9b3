package com.yc.sdk.business.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalroria.android.vip.VipStateHolder;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class LoginBroadcastReceiverTest {

    /** Records what the app's login observer is told, in order. */
    private static class RecordingObserver extends LoginObserver {
        final List<String> heard = new ArrayList<>();

        @Override
        protected void onLogin() {
            heard.add("login");
        }

        @Override
        protected void onLogoutState(boolean userOperate) {
            heard.add(userOperate ? "user logout" : "expired");
        }
    }

    /**
     * UserManager.init (as the app's start task calls it) listens for the passport's broadcasts:
     * each one reaches the login observer and the stored login flag follows it.
     */
    @Test
    public void passportBroadcastsReachObserverAndStoredFlag() {
        // A fresh process: the broadcast manager that an earlier test's app kept, with that app's receivers, goes.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2.setApplication(app);
        RecordingObserver observer = new RecordingObserver();
        UserManager.getInstance().init(observer, new VipStateHolder());
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        broadcasts.sendBroadcastSync(new Intent("passport_user_login"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storedLogin());

        broadcasts.sendBroadcastSync(new Intent("passport_expire_logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storedLogin());

        broadcasts.sendBroadcastSync(new Intent("passport_user_login"));
        broadcasts.sendBroadcastSync(new Intent("passport_user_logout"));
        // A cancelled login changes neither the observer nor the stored state.
        broadcasts.sendBroadcastSync(new Intent("passport_login_cancel"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("login", "expired", "login", "user logout"), observer.heard);
        assertFalse(storedLogin());
    }

    /** The login flag as the app stored it (through its own preferences, whatever app they hold). */
    private static boolean storedLogin() {
        return AppPreferences.getPrefs().getBoolean("isLogin", false);
    }
}
