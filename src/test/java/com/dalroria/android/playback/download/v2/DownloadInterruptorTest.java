package com.dalroria.android.playback.download.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalroria.android.start.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The download manager's receiver, as the phone's broadcasts reach it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadInterruptorTest {

    @After
    public void endTheDownloadProcess() throws InterruptedException {
        // The manager and the network policy are static: the next test's app starts with its own.
        ReflectionHelpers.setStaticField(VideoDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkPolicy.class, "initialized", false);
        NetworkPolicy.wifi = true;
        NetworkPolicy.cellular = true;
        AppProcess.end();
    }

    @Test
    public void downloadsSeeNoNetworkOnceThePhoneLosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // A fresh download process on Wi-Fi: its manager listens, and its policy has read the network.
        ReflectionHelpers.setStaticField(VideoDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NetworkPolicy.class, "initialized", false);
        VideoDownloadManager.getInstance(app);
        assertTrue(NetworkPolicy.isWifi());

        // The phone leaves Wi-Fi and has no other network.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NetworkPolicy.hasInternet());
    }
}
