/*
 * Runs PayManager's merchant-bank payment path with the static method a of a_2 shadowed, so the
 * bank client it returns is a stub. The stub counts sendReq calls and answers each with
 * a_2.ERROR_NOT_SENT. The test writes an activity into the private activity field of the
 * PayManager singleton by reflection, resets the counter, and calls performCmbPay with signAndPay
 * "0". tearDown writes null back so the activity does not stay on the shared singleton.
 */
package com.youku.paysdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;

import cmbapi.CMBApi;
import cmbapi.a_2;
import cmbapi.e_2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PayManagerTest.ShadowCmbApiFactory.class, instrumentedPackages = "cmbapi")
public class PayManagerTest {

    @After
    public void tearDown() throws Exception {
        setActivity(null);
    }

    /** A merchant-bank payment paid in the bank's web page sends its request to the bank once. */
    @Test
    public void cmbPaySendsItsRequestOnce() throws Exception {
        setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The counter is static and outlives a single test, so it is zeroed before the payment
        // call.
        ShadowCmbApiFactory.sent = 0;

        PayManager.getInstance().performCmbPay("{\"postParam\":{\"jsonRequestData\":\"{}\"},\"signAndPay\":\"0\"}");

        assertEquals(1, ShadowCmbApiFactory.sent);
    }

    private static void setActivity(Activity activity) throws Exception {
        // The field is private, so it is set by reflection on the same getInstance object that
        // performCmbPay is later called on.
        Field field = PayManager.class.getDeclaredField("activity");
        field.setAccessible(true);
        field.set(PayManager.getInstance(), activity);
    }

    /** Counts the requests sent through the bank's client. */
    @Implements(a_2.class)
    public static class ShadowCmbApiFactory {
        static int sent;

        @Implementation
        protected static CMBApi a(Activity activity, String appId) {
            return new CMBApi() {
                @Override
                public boolean isCMBAppInstalled() {
                    return false;
                }

                @Override
                public int sendReq(e_2 request) {
                    sent++;
                    // Each send reports failure, so a second send made after a failed one also
                    // raises the count above one.
                    return a_2.ERROR_NOT_SENT;
                }
            };
        }
    }
}
