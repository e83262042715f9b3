/*
 * Checks, under Robolectric, that a splash ad taken from a cached answer file and played through
 * to onAdFinish reports exactly the exposure and complete events for its impression. The test
 * writes the cached answer and its picture into the SDK's cache paths before building the
 * controller, and tearDown disposes the controller, clears the tracker and deletes both files so
 * later tests start with no cached splash.
 */
package com.alimm.xadsdk.business.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alimm.xadsdk.AdSdkConfig;
import com.alimm.xadsdk.AdSdkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A splash ad that plays to its end is reported as completed, not as skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdControllerTest {

    private SplashAdController controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.dispose();
        }
        // The tracker is set on the SDK singleton, so it is cleared here to stop this test's
        // lambda from collecting events in other tests.
        AdSdkManager.getInstance().setUserTracker(null);
        Application app = RuntimeEnvironment.getApplication();
        new File(SplashAdCacheManager.getSplashAdResponseFile(app)).delete();
        new File(SplashAdCacheManager.getSplashAdCacheDirPath(app), "splash.jpg").delete();
    }

    @Test
    public void splashAdPlayedToItsEndIsTrackedAsComplete() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdSdkManager.getInstance().init(app, new AdSdkConfig());
        // A cached splash answer with one bid whose picture is already downloaded.
        File splashDir = new File(SplashAdCacheManager.getSplashAdCacheDirPath(app));
        splashDir.mkdirs();
        Files.write(new File(splashDir, "splash.jpg").toPath(), new byte[]{1});
        File resp = new File(SplashAdCacheManager.getSplashAdResponseFile(app));
        resp.getParentFile().mkdirs();
        // The release window runs from 0 to one hour after now, in seconds, so the window is open
        // whenever the test runs; for example now = 1,000,000 s gives an end of 1,003,600.
        String json = "{\"reqid\":\"req-1\",\"type\":12,\"seat\":[{\"type\":12,\"bid\":[{\"impid\":\"imp-1\","
                + "\"creative\":{\"name\":\"splash.jpg\"},\"release_start_time\":0,"
                + "\"release_end_time\":" + (System.currentTimeMillis() / 1000 + 3600) + "}]}]}";
        Files.write(resp.toPath(), json.getBytes(StandardCharsets.UTF_8));

        controller = new SplashAdController(app);
        assertNotNull(controller.getAdSync());
        final List<String> events = new ArrayList<>();
        // Only events for imp-1 reported after this point are kept, so anything logged while the
        // controller loaded stays out.
        AdSdkManager.getInstance().setUserTracker((page, id, event, adType, impId, args) -> {
            if ("imp-1".equals(impId)) {
                events.add(event);
            }
        });
        controller.onAdStart("imp-1");
        controller.onAdFinish("imp-1");

        // Equality also checks order: exposure from onAdStart comes first, and any extra event
        // such as a skip would fail it.
        assertEquals(Arrays.asList("exposure", "complete"), events);
    }
}
