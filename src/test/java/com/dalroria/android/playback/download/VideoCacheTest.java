package com.dalroria.android.playback.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.playback.ChildPlayerActivity;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.playback.download.interfaces.DownloadInfo;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.usercenter.ChildUserCenterActivity;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.playerservice.axp.axpinterface.IPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Downloading videos: from the player's download list two videos are downloaded from the local server
 * into the cache folder, the user centre's cache tab lists their show, and its row opens the player in cache mode,
 * which plays the first video from the play list the download wrote (its play info is that local file, asked of no
 * UPS service, with the play list's length) to its end, then the next one from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheTest {

    /** The player binds the app's download service: the host hands its binder over, as a phone does. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        System.clearProperty("robolectric.bindRealServices");
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void videosFromThePlayersDownloadListAreCachedListedAndPlayOnTheCacheOneAfterTheOther() throws Exception {
        Servers.start();
        Application app = RuntimeEnvironment.getApplication();
        // At home on Wi-Fi (downloads run only there), with room on the phone and storage allowed.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // As a phone tells its apps when it joins Wi-Fi (the app keeps the network it last heard of).
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(page, "youku://child/detail?showId=s1001");
        ChildPlayerActivity player = Robolectric.buildActivity(ChildPlayerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(until(() -> PlayerInstanceManager.getPlayingInstance() != null));

        // More, then the download row, then the list's first video.
        // The more button works once the show's data came (RightRibbonFragment activates it then).
        assertTrue(until(() -> player.findViewById(R.id.icon_more).isActivated()));
        player.findViewById(R.id.icon_more).performClick();
        assertTrue(until(() -> player.findViewById(R.id.ll_player_setting_list) != null));
        ((ViewGroup) player.findViewById(R.id.ll_player_setting_list)).getChildAt(0).performClick();
        ViewGroup downloadable = player.findViewById(R.id.rv_downloadable_list);
        // The third and fourth: the cache starts at the show's last watched video when it holds it, and the
        // first two may have been watched before in this process.
        assertTrue(until(() -> downloadable.getChildCount() > 3));
        downloadable.getChildAt(2).performClick();
        downloadable.getChildAt(3).performClick();

        // The download manager starts its service with the create request: Robolectric only records it.
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        }
        IDownload download = ServiceManager.getService(IDownload.class);
        assertTrue(until(() -> download.getDownloadedData().containsKey("v100103")
                && download.getDownloadedData().containsKey("v100104")));
        DownloadInfo info = download.getDownloadedData().get("v100103");
        assertEquals("s1001", info.showid);
        // The stream's one segment (305 s of it) and the play list over it, under VideoCache/.
        assertEquals(305 * 1880, new File(info.getSavePath(), "1").length());
        assertTrue(new File(info.getSavePath(), "youku.m3u8").isFile());

        RouterUtils.openRoute(player, "youku://child/user_center?tab=cache");
        ChildUserCenterActivity center = Robolectric.buildActivity(ChildUserCenterActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> withText(center.getWindow().getDecorView(), "Little Bear Bo") != null));
        View row = withText(center.getWindow().getDecorView(), "Little Bear Bo");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row routes from the fragment's context, which may be the application's.
        Intent cached = shadowOf(center).getNextStartedActivity();
        if (cached == null) {
            cached = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(cached);
        assertEquals("true", cached.getData().getQueryParameter("isCache"));
        Robolectric.buildActivity(ChildPlayerActivity.class, cached).setup();
        assertTrue(until(() -> {
            IPlayerService service = (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
            return service.isStarted() && "v100103".equals(service.getPlayInfo().getPlayParams().getVid());
        }));
        assertTrue(PlayerInstanceManager.getPlayingInstance().playerConfig.isCache);
        IPlayerService service = (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
        String playUrl = service.getPlayInfo().getPlayItem().getPlayUrl();
        assertNotNull(playUrl);
        assertEquals(new File(info.getSavePath(), "youku.m3u8"), new File(playUrl));

        // The play list gives the length, as a server stream's play info does; at its end the next downloaded
        // episode plays from the cache.
        assertEquals(305000, service.getPlayInfo().getDuration());
        View shown = PlayerInstanceManager.getPlayingInstance().getActivity().getWindow().getDecorView();
        assertTrue(until(() -> withText(shown, "05:05") != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(306));
        assertTrue(until(() -> service.isStarted() && "v100104".equals(service.getPlayInfo().getPlayParams().getVid())));
        assertEquals(new File(download.getDownloadedData().get("v100104").getSavePath(), "youku.m3u8"),
                new File(service.getPlayInfo().getPlayItem().getPlayUrl()));
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Moves the clock in steps of 100 ms, with real time for the server's answers, until the condition holds. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
