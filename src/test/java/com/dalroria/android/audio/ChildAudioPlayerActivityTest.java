package com.dalroria.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.dalroria.android.R;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.start.Servers;

import com.taobao.android.nav.Nav;
import com.yc.buss.picturebook.player.PbPlayerActivity;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The audio player opened from its route: it plays an album's tracks from the local server; a picture book then takes its player. */
@RunWith(RobolectricTestRunner.class)
public class ChildAudioPlayerActivityTest {

    /** The audio player binds the app's download service: the host hands its binder over, as a phone does. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void stopBindingRealServices() throws InterruptedException {
        Servers.clear();
        System.clearProperty("robolectric.bindRealServices");
        AppProcess.end();
    }

    @Test
    public void audioPlayerMakesItsPlayerAndAPictureBookReleasesIt() {
        Activity audio = Robolectric.buildActivity(ChildAudioPlayerActivity.class,
                intent("youkukids://child/audio_player?showId=abc123", ChildAudioPlayerActivity.class)).setup().get();
        assertFalse(audio.isFinishing());
        // The full-screen instance's plugins (raw/child_audio_player_plugins) made the player.
        assertNotNull(PlayerInstanceManager.getFullScreenInstance().playerHolder.getPlayer());

        // Opening a picture book releases the audio player's instance.
        Activity book = Robolectric.buildActivity(PbPlayerActivity.class,
                intent("youku://child/picture_book/detail?pictureBookId=123", PbPlayerActivity.class)).setup().get();
        assertFalse(book.isFinishing());
        assertNull(PlayerInstanceManager.getFullScreenInstance().playerHolder);
    }

    @Test
    public void albumLinkPlaysItsFirstTrackToTheEndThenTheNext() throws Exception {
        Servers.start();
        onWifiWithConsent();
        Robolectric.buildActivity(ChildAudioPlayerActivity.class,
                intent("youkukids://child/audio_player?showId=a2002&isCache=false", ChildAudioPlayerActivity.class)).setup();
        assertTrue(until(() -> PlayerInstanceManager.getPlayingInstance() != null));
        IPlayerService service = (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
        assertEquals("t200201", service.getPlayInfo().getPlayParams().getVid());

        // The track's 95 s pass on the host's clock; then the album's next track plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(96));
        assertTrue(until(() -> service.getPlayInfo() != null
                && "t200202".equals(service.getPlayInfo().getPlayParams().getVid()) && service.isStarted()));
    }

    @Test
    public void draggedSeekBarThumbStaysUnderTheFingerWhileTheTrackPlays() throws Exception {
        Servers.start();
        onWifiWithConsent();
        Activity audio = Robolectric.buildActivity(ChildAudioPlayerActivity.class,
                intent("youkukids://child/audio_player?showId=a2002&isCache=false", ChildAudioPlayerActivity.class)).setup().get();
        assertTrue(until(() -> PlayerInstanceManager.getPlayingInstance() != null));
        IPlayerService service = (IPlayerService) PlayerInstanceManager.getPlayingInstance().playerHolder.get("playerService");
        assertTrue(until(service::isStarted));

        // The finger goes down near the bar's start and drags the thumb to 4/5 of the track, and holds it there.
        SeekBar bar = audio.findViewById(R.id.audio_seek_bar);
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.1f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.8f, y, 0));
        int dragged = bar.getProgress();
        assertTrue(dragged > bar.getMax() / 2);
        // The track plays on under the held thumb: its position updates leave the thumb where the finger is.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(dragged, bar.getProgress());
    }

    /** The phone is on Wi-Fi and the privacy terms were agreed to, which starts the held-back init. */
    public static void onWifiWithConsent() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", AppPreferences.getPrefs().getString("policyVersion", "1.0"));
        AppInitializer.getInstance().runDeferredInit();
    }

    /** Moves the clock in steps of 100 ms, with real time for the server's answers, until the condition holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static Intent intent(String uri, Class<? extends Activity> page) {
        return Nav.from(RuntimeEnvironment.getApplication()).intentForUri(RouterUtils.resolveSchema(uri))
                .setClass(RuntimeEnvironment.getApplication(), page);
    }
}
