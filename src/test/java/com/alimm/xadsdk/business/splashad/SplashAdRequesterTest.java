/*
 * Sends one splash ad request under Robolectric and checks how the requester reports an answer
 * with no ad. The callback records the arguments of each call, the main looper is idled so any
 * posted callback has run, and the asserts then read the recorded call, the caller's params map
 * and the request info's extra params.
 */
package com.alimm.xadsdk.business.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alimm.xadsdk.AdSdkConfig;
import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdInfo;
import com.alimm.xadsdk.request.builder.SplashAdRequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdRequesterTest {

    @Test
    public void noAdAnswerFinishesTheSplashRequestWithNothingToShow() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, new AdSdkConfig());
        // The SDK is initialised before this so the requester has an application and a config to
        // work with.
        SplashAdRequestInfo info = new SplashAdRequestInfo().setRequestType(1).setConnectTimeout(1500);
        Map<String, String> params = new HashMap<>();
        final List<Object[]> answers = new ArrayList<>();

        SplashAdRequester.requestAd(info, params, new SplashAdRequestCallback() {
            @Override
            public void onRequestFinished(AdInfo adInfo, int adCount, String traceId) {
                answers.add(new Object[]{adInfo, adCount, traceId});
            }
        });
        // Work posted to the main looper runs only when the looper is idled, so asserting before
        // this step could find no recorded call.
        shadowOf(Looper.getMainLooper()).idle();

        // The splash screen is told exactly once that there is no ad, so it can go on to the app.
        assertEquals(1, answers.size());
        // Null ad, a count of 0 and an empty trace id are together the no-ad answer that the
        // callback must receive.
        assertNull(answers.get(0)[0]);
        assertEquals(0, answers.get(0)[1]);
        assertEquals("", answers.get(0)[2]);
        // The failure is recorded in the caller's tracking params, and the request carried "tn".
        assertEquals("no ad", params.get("error_msg"));
        assertTrue(info.getExtraParams().containsKey("tn"));
    }
}
