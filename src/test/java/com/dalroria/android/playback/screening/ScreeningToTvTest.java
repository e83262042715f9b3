package com.dalroria.android.playback.screening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import tv.TvRenderer;

/** The TV projection page with the TV stand-in on: the search finds it, and a projection plays the stream on it. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningToTvTest {
    private TvRenderer tv;

    @After
    public void switchOffTheTvAndWifi() {
        // The projection ends with the test: a later test's player is not on the TV.
        ScreeningManager.getInstance().stop();
        tv.stop();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void theTvIsListedAndTheProjectionPlaysTheStreamOnIt() throws Exception {
        tv = TvRenderer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi, where the TV is searched for.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        ScreeningActivity page = Robolectric.buildActivity(ScreeningActivity.class,
                new Intent(app, ScreeningActivity.class)).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The search listens 3 s for answers (real time), then reads the TV's description.
        Client found = null;
        for (long end = System.currentTimeMillis() + 15000; found == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (Client c : DlnaApiBu.getApi().devs().devs()) {
                found = TvRenderer.NAME.equals(c.getName()) ? c : found;
            }
            Thread.sleep(100);
        }
        assertNotNull(found);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        TextView title = page.findViewById(R.id.child_screening_select_title);
        assertEquals(app.getString(R.string.child_screening_devs_title_wifi), title.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.child_screening_component_recyclerview).getVisibility());

        // The stream URL the UPS answer gives is what choosing the TV projects.
        String url = "http://127.0.0.1:9/ups/v1.m3u8?a=1&b=2";
        ScreeningManager.getInstance().startProjection(found, url, "Cartoon", "v1", 600000, 0, "hd2", "", 0);
        for (long end = System.currentTimeMillis() + 10000; !"PLAYING".equals(tv.state()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals("PLAYING", tv.state());
        // The TV holds the video's stream (the projection adds its own sequence parameters).
        assertTrue(tv.uri().startsWith(url + "&"));
        long at = tv.positionMs();
        Thread.sleep(1100);
        assertTrue(tv.positionMs() >= at + 1000);
    }
}
