/*
 * Initialises UniApi with the test application, sends a GET through NetWorkPluginImpl and waits
 * for its callback, expecting success with a statusCode in the data. UniApi is a single shared
 * instance, so the test notes whether it was already set up and, if not, clears its config and
 * initialized flag afterwards so other tests see it uninitialised.
 */
package com.dalroria.flutter.ykchildapi.uniapi.plugin.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.flutter.ykchildapi.plugin.IPluginCallback;
import com.dalroria.flutter.ykchildapi.plugin.PluginResult;
import com.dalroria.flutter.ykchildapi.uniapi.UniApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** A "request" action whose response comes back from the network client. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkPluginImplTest {

    /**
     * Read when JUnit builds the test instance, before the test's own init call runs.
     */
    private final boolean wasInitialized = UniApi.getInstance().getConfig() != null;

    @After
    public void forgetInit() throws Exception {
        if (!wasInitialized) {
            // config and initialized are private, so they are reset through reflection;
            // initialized is an AtomicBoolean, which is set to false in place rather than
            // replaced.
            Field config = UniApi.class.getDeclaredField("config");
            config.setAccessible(true);
            config.set(UniApi.getInstance(), null);
            Field initialized = UniApi.class.getDeclaredField("initialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(UniApi.getInstance())).set(false);
        }
    }

    @Test
    public void aFinishedRequestIsReportedAsSuccessWithItsResponse() throws Exception {
        UniApi.getInstance().init(new UniApi.Builder().setContext(RuntimeEnvironment.getApplication()).build());
        // The callback may arrive on another thread, so the test blocks on a latch that either
        // outcome counts down.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] outcome = new String[1];
        final JSONObject[] data = new JSONObject[1];
        new NetWorkPluginImpl().request(RuntimeEnvironment.getApplication(), "http://127.0.0.1/list", "GET",
                0, 1000, false, false, "json", null, null, new IPluginCallback() {
                    @Override
                    public void callSuccess(PluginResult result) {
                        outcome[0] = "success";
                        data[0] = result.getData();
                        done.countDown();
                    }

                    @Override
                    public void callFailed(PluginResult result) {
                        outcome[0] = "failed";
                        data[0] = result.getData();
                        done.countDown();
                    }
                });

        // Fails after ten seconds instead of hanging if neither callback comes.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("success", outcome[0]);
        assertTrue(data[0].containsKey("statusCode"));
    }
}
