package com.dalroria.android.playback.screening;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dalroria.android.R;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.dalroria.android.start.ShadowNetworkBroadcast;
import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;
import com.yunos.lego.LegoApp;
import com.yunos.startup.AppBootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import tv.TvRenderer;

/**
 * Casting a show to the TV stand-in, as a user does on Wi-Fi: the player's cast button opens the device page,
 * whose search lists the TV; a tap on its row asks the UPS for the video's stream and the TV plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkBroadcast.class)
public class ScreeningToTvTest {

    private boolean checks;

    /**
     * A new process: the first cast sets the casting engine up anew, in this test's app. What an earlier test's
     * app left of it (its receivers and context were that app's) is replaced, as a new process has none: the
     * engine's single-instance checks are off for that, as the device page turns them off.
     */
    @Before
    public void castingEngineOfANewProcess() {
        checks = Preconditions.isDebug();
        Preconditions.setEnabled(false);
        forgetTheCastingEngine();
    }

    @After
    public void endTheProjectionAndTheApp() throws InterruptedException {
        try {
            // The projection ends with the test: a later test's player is not on the TV.
            ScreeningManager.getInstance().stop();
            // The casting engine goes with the app's process.
            LegoApp.destroy();
            forgetTheCastingEngine();
            Preconditions.setEnabled(checks);
        } finally {
            Servers.clear();
            AppProcess.end();
        }
    }

    private static void forgetTheCastingEngine() {
        ReflectionHelpers.setStaticField(ScreeningManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ScreeningManager.class, "initialized", false);
        ReflectionHelpers.setStaticField(AppContext.class, "mCtx", null);
        ReflectionHelpers.setStaticField(AppContext.class, "connectivityManager", null);
        ReflectionHelpers.setStaticField(AppBootstrap.class, "initialized", false);
    }

    @Test
    public void theTvTappedInTheListPlaysTheVideosStream() throws Exception {
        String server = Servers.start();
        TvRenderer tv = Servers.tv();
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi, where the TV is searched for.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent()));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(from, "youku://child/detail?showId=s1001");
        Activity player = Screens.open(Screens.next(from));
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The video plays: the cast button casts what the player has.
        for (int i = 0; i < 50; i++) {
            Screens.idle();
        }

        Screens.tap(player.findViewById(R.id.ivScreeningEnter));
        Activity devices = Screens.open(Screens.next(player));
        View root = devices.getWindow().getDecorView();
        // The search starts once the network's broadcast reached the DLNA engine, listens 3 s (real time),
        // then reads the TV's description.
        assertTrue(until(() -> Screens.find(root, TvRenderer.NAME) != null));

        Screens.tap(Screens.find(root, TvRenderer.NAME));
        assertTrue(until(() -> "PLAYING".equals(tv.state())));
        // The TV holds the video's stream from the UPS answer (the projection adds its own parameters).
        assertTrue(tv.uri(), tv.uri().startsWith(server + "/ups/m3u8?vid=v100101&"));
    }

    /** The clock in steps of 100 ms, with real time for the search, the server and the TV, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Screens.idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }
}
