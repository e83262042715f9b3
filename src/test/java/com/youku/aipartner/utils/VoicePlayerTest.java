/*
 * Queues three voice replies on the VoicePlayer singleton. The shadow media player is told that
 * the first and third URLs are playable 1000 ms clips, and that setting the second URL as a data
 * source throws IOException. After three seconds of main-looper time the third voice must be
 * current, so the broken one was passed over.
 */
package com.youku.aipartner.utils;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/** The AI partner's queued voice replies: one that cannot be opened must not stop the rest. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayerTest {

    @After
    public void releasePlayer() {
        // The player is a singleton, so releasing it after each test keeps its queue and media
        // player out of the next test.
        VoicePlayer.getInstance().release();
    }

    @Test
    public void aQueuedVoiceThatCannotBeOpenedIsSkippedAndTheNextOnePlays() {
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://voice.local/1.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // addException makes setDataSource throw for this URL, the failure the player has to skip.
        ShadowMediaPlayer.addException(DataSource.toDataSource("https://voice.local/2.mp3"), new IOException("unreachable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://voice.local/3.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        JSONObject first = voice("https://voice.local/1.mp3");
        JSONObject broken = voice("https://voice.local/2.mp3");
        JSONObject third = voice("https://voice.local/3.mp3");

        VoicePlayer player = VoicePlayer.getInstance();
        player.init();
        player.playVoice(first);
        player.playVoice(broken);
        player.playVoice(third);
        // Three seconds on the looper clock give the first clip's 1000 ms of playback time to
        // complete, so the queue can move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The third voice got through preparation and is the current one.
        assertSame(third, player.getCurrentVoice());
    }

    /**
     * Nests the URL under extraData, extInfo and voice_content as voice_url, the shape each queued
     * voice is given in.
     */
    private static JSONObject voice(String url) {
        JSONObject voiceContent = new JSONObject();
        voiceContent.put("voice_url", url);
        JSONObject extInfo = new JSONObject();
        extInfo.put("voice_content", voiceContent);
        JSONObject extraData = new JSONObject();
        extraData.put("extInfo", extInfo);
        JSONObject voice = new JSONObject();
        voice.put("extraData", extraData);
        return voice;
    }
}
