/*
 * Follows the sign-in flow from the passport's login link. The link resolves to LoginActivity,
 * which, asked for its default page, starts MiscLoginActivity and finishes itself. The host shows
 * DefaultLoginFragment with the account button visible. Tapping the Taobao button leaves nobody
 * logged in, and the close button finishes the host.
 */
package com.youku.usercenter.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalroria.android.R;
import com.dalroria.android.user.utils.LegacyPassportInitializer;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.fragment.DefaultLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in page, opened through the passport's login link as the app's login entries open it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The link opens the sign-in page; asked for its default page, it shows that page in the sign-in
     * host, where nobody gets logged in and the close button closes the host.
     */
    @Test
    public void loginLinkOpensDefaultPageAndNobodyLogsIn() {
        // The passport is set up on the test application before any PassportManager call below.
        LegacyPassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PassportManager.getInstance().startLoginActivity(caller, "usercenter");
        Intent link = shadowOf(caller).getNextStartedActivity();
        // Resolving the link through the package manager shows that the manifest routes it to
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), link.resolveActivity(caller.getPackageManager()).getClassName());

        // Setting the class makes the intent target LoginActivity directly so Robolectric can
        // build it; the extra asks for the default page.
        link.setClass(caller, LoginActivity.class);
        link.putExtra(LoginActivity.EXTRA_LOGIN_DEFAULT, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, link).setup().get();
        Intent host = shadowOf(login).getNextStartedActivity();
        assertEquals(MiscLoginActivity.class.getName(), host.getComponent().getClassName());
        assertTrue(login.isFinishing());

        MiscLoginActivity page = Robolectric.buildActivity(MiscLoginActivity.class, host).setup().get();
        // Idling runs work queued on the main thread before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getCurrentFragment() instanceof DefaultLoginFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.passport_go_account).getVisibility());
        page.findViewById(R.id.login_taobao_btn).performClick();
        // Work queued by the click runs before isLogin is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PassportManager.getInstance().isLogin());

        page.findViewById(R.id.passport_close).performClick();
        assertTrue(page.isFinishing());
    }
}
