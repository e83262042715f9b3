/*
 * Drives VipPayNavigator.openCashier against a Robolectric application and checks what it starts
 * or broadcasts. With no link it is expected to start an ACTION_VIEW intent to the default payment
 * URI that carries the tracking params. A half-screen link is expected to produce a broadcast
 * instead of any navigation, and with no network nothing at all happens. Each test reads the
 * shadow application's queue of started activities and its list of broadcasts, so the assertions
 * rely on setUp having installed that same application first.
 */
package com.youku.vip.lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.yc.foundation.util.AppInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class VipPayNavigatorTest {

    private Application app;
    /**
     * Shadow of app. getNextStartedActivity removes and returns the oldest started intent, or null
     * when none is left, so each call uses up one intent.
     */
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Registered in AppInfo2 before every test, so any code that reads the application from
        // AppInfo2 sees the same instance whose shadow the tests inspect.
        AppInfo2.setApplication(app);
    }

    /** A purchase asked for with only tracking params opens the default VIP cashier page. */
    @Test
    public void openCashierWithoutLinkOpensDefaultPaymentPage() {
        Map<VipParams, Object> params = new HashMap<>();
        params.put(VipParams.SPM, "a2h.child.vip");
        params.put(VipParams.SCM, "20140719.manual");

        VipPayNavigator.openCashier(app, params);

        Intent opened = shadowApp.getNextStartedActivity();
        Uri uri = opened.getData();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // clearQuery strips every parameter so that only the scheme, host and path are compared;
        // the order of the query params then does not matter.
        assertEquals("youku://vipcenter/payment", uri.buildUpon().clearQuery().build().toString());
        assertEquals("a2h.child.vip", uri.getQueryParameter("en_spm"));
        assertEquals("20140719.manual", uri.getQueryParameter("en_scm"));
        // getQueryParameter gives null for a missing key and "" for a key with no value, so this
        // requires en_vid to be present but empty.
        assertEquals("", uri.getQueryParameter("en_vid"));
    }

    /** Service data that names no link still opens the default cashier with the purchase's tracking. */
    @Test
    public void serviceDataWithoutLinkKeepsTracking() {
        Map<VipParams, Object> params = new HashMap<>();
        params.put(VipParams.SPM, "a2h.child.vip");
        params.put(VipParams.SCM, "20140719.manual");
        // A JSON object with a label and no link key; the expected URI is the same default as with
        // no service data at all.
        params.put(VipParams.VIP_SERVIC_DATA, "{\"label\":\"Join VIP\"}");

        VipPayNavigator.openCashier(app, params);

        Uri uri = shadowApp.getNextStartedActivity().getData();
        assertEquals("youku://vipcenter/payment", uri.buildUpon().clearQuery().build().toString());
        assertEquals("a2h.child.vip", uri.getQueryParameter("en_spm"));
        assertEquals("20140719.manual", uri.getQueryParameter("en_scm"));
    }

    /**
     * A half-screen cashier link is not navigated to: it is rewritten to the native payment page,
     * keeping only whitelisted params, and handed on as the go-to-cashier broadcast.
     */
    @Test
    public void halfScreenLinkBecomesCashierBroadcast() {
        Map<VipParams, Object> params = new HashMap<>();
        // Carries sceneType=simpleScreen, from=play and secret=1. The expected replaceUrl keeps
        // from, swaps the sceneType value for isNewPaySDK_HS and drops secret.
        params.put(VipParams.LINK, "youku://payment/halfscreen?sceneType=simpleScreen&from=play&secret=1");

        VipPayNavigator.openCashier(app, params);

        // Null here means no activity was started: the half-screen path must not navigate.
        assertNull(shadowApp.getNextStartedActivity());
        // If no broadcast with this action was sent, lastBroadcast returns null and the
        // getStringExtra call below throws NullPointerException, which fails the test.
        Intent sent = lastBroadcast("com.youku.action.VIPPAY_VOD_DIALOG_GO_CASHIER");
        assertEquals("youku://vipcenter/payment?sceneType=isNewPaySDK_HS&from=play",
                sent.getStringExtra("replaceUrl"));
    }

    /** Without a network nothing is opened or sent. */
    @Test
    public void offlineOpensNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the ConnectivityManager report no connection, which is the
        // offline case.
        shadowOf(cm).setActiveNetworkInfo(null);

        // params is null here as well, so the test only shows that being offline with null params
        // starts and sends nothing.
        VipPayNavigator.openCashier(app, null);

        assertNull(shadowApp.getNextStartedActivity());
        assertTrue(shadowApp.getBroadcastIntents().isEmpty());
    }

    /**
     * Scans every recorded broadcast and keeps the last one whose action matches, so a later
     * broadcast with the same action wins; returns null when none match.
     */
    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent i : shadowApp.getBroadcastIntents()) {
            // Calling equals on the non-null argument means a broadcast with no action is skipped
            // instead of throwing.
            if (action.equals(i.getAction())) {
                found = i;
            }
        }
        return found;
    }
}
