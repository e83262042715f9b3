/*
 * Tests SystemWebActivity, launched with an intent whose "url" extra holds the address. The first
 * test injects a provider whose isPreInstallPackage is true, gives a file: address, and expects
 * the activity to be finishing after onCreate alone. The second uses the default provider and an
 * https address, stops and restarts the activity, and expects the same WebView to be undestroyed
 * and still on that address. restoreProvider injects AppInfoProviderImpl again after each test so
 * the next one starts from the default class.
 */
package com.youku.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dalroria.android.R;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice_impl.provider.info.AppInfoProviderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web activity opens no address that the app does not trust, and keeps its page when the user comes back. */
@RunWith(RobolectricTestRunner.class)
public class SystemWebActivityTest {

    /**
     * Only isPreInstallPackage is changed; every other answer still comes from
     * AppInfoProviderImpl.
     */
    public static class PreInstalled extends AppInfoProviderImpl {
        @Override
        public boolean isPreInstallPackage() {
            return true;
        }
    }

    @After
    public void restoreProvider() {
        AppInfoProvider2.inject(AppInfoProviderImpl.class);
    }

    @Test
    public void preinstalledBuildClosesOnAFileAddress() {
        AppInfoProvider2.inject(PreInstalled.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebActivity.class)
                .putExtra("url", "file:///sdcard/page.html");

        // Only create runs, so the check sees what onCreate decided before any later lifecycle
        // step.
        SystemWebActivity page = Robolectric.buildActivity(SystemWebActivity.class, intent).create().get();

        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLeftAndReturnedToIsStillThere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebActivity.class)
                .putExtra("url", "https://pages.example/act/proj_help");
        ActivityController<SystemWebActivity> controller =
                Robolectric.buildActivity(SystemWebActivity.class, intent).create().start();
        // The view is taken before stop, so the assertions check the instance that existed before
        // the activity left the foreground.
        WebView web = controller.get().findViewById(R.id.webview);

        // Stop then restart is the path of leaving the app and coming back; the activity is not
        // destroyed or recreated here.
        controller.stop().restart();

        assertFalse(shadowOf(web).wasDestroyCalled());
        assertEquals("https://pages.example/act/proj_help", web.getUrl());
    }
}
