package com.dalroria.android.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.nav.Nav;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio player opened from its route, then a picture book in the same process. */
@RunWith(RobolectricTestRunner.class)
public class ChildAudioPlayerActivityTest {

    /** The audio player binds the app's download service: the host hands its binder over, as a phone does. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void stopBindingRealServices() {
        System.clearProperty("robolectric.bindRealServices");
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

    private static Intent intent(String uri, Class<? extends Activity> page) {
        return Nav.from(RuntimeEnvironment.getApplication()).intentForUri(RouterUtils.resolveSchema(uri))
                .setClass(RuntimeEnvironment.getApplication(), page);
    }
}
