package com.youku.phone;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice_impl.provider.info.AppInfoProviderImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** On a preinstalled build, the web activity opens no address that the app does not trust. */
@RunWith(RobolectricTestRunner.class)
public class SystemWebActivityTest {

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

        SystemWebActivity page = Robolectric.buildActivity(SystemWebActivity.class, intent).create().get();

        assertTrue(page.isFinishing());
    }
}
