package com.youku.usercenter.passport.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalroria.android.R;
import com.dalroria.android.user.utils.LegacyPassportInitializer;
import com.youku.usercenter.passport.util.MiscUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a mobile number after a third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    /**
     * On the page that "bind another number" opens, the bind button sends the number and its code;
     * the sign-in service's answer (here: it cannot be reached) is shown.
     */
    @Test
    public void bindButtonSendsNumberAndCode() {
        LegacyPassportInitializer.initPassport(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(BindMobileFragment.TUSER_INFO_KEY, "key");
        MiscUtil.showFragment(host, BindNewMobileFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) host.findViewById(R.id.passport_username)).setText("13800000000");
        ((EditText) host.findViewById(R.id.passport_sms_code)).setText("123456");
        host.findViewById(R.id.passport_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sign-in service unavailable", ShadowToast.getTextOfLatestToast());
    }
}
