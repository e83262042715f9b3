/*
 * Checks whether UploadRuleChecker uploads a play-history record, using rules fed in through a
 * stubbed remote-config getter. The basic rule allows the start and end chances after 30 seconds
 * played and sets heartbeat thresholds. The SHOW rule, aimed at the cartoon category, allows only
 * extend. The tests cover the played-time check, unlisted and unknown chances, an empty show id,
 * fallback from a sub-key to its show key, category matching that ignores case, and heartbeat
 * counting that starts over when the video changes.
 */
package com.youku.playhistory.strategy.upload.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playhistory.data.PlayHistoryItem;
import com.youku.usercenter.passport.api.Passport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadRuleCheckerTest {

    /** The server's playlog_config/reportRules as the remote config hands it over. */
    private static final String RULES = "{\"video\":{"
            + "\"basic\":[{\"normal\":[\"start\",\"end\"],\"minPlayedTime\":{\"minPlayedSeconds\":30},"
            + "\"heartBeat\":{\"login\":1,\"unlogin\":3}}],"
            + "\"SHOW\":[{\"target\":{\"categories\":[\"cartoon\"]},\"normal\":[\"extend\"]}]}}";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every config lookup goes through this getter. Only playlog_config/reportRules returns
        // RULES; every other key gets the caller's default, and getConfigs returns null.
        ConfigFetcher.getInstance().setConfigGetter(new ConfigFetcher.ConfigGetter() {
            @Override
            public String getConfig(String namespace, String key, String defaultValue) {
                return "playlog_config".equals(namespace) && "reportRules".equals(key) ? RULES : defaultValue;
            }
            @Override public Map<String, String> getConfigs(String namespace) { return null; }
            @Override public void registerConfigUpdateListener(String[] n, ConfigFetcher.OnConfigUpdatedListener l) { }
            @Override public void unregisterConfigUpdateListener(String[] namespaces) { }
        });
    }

    /**
     * The duration is fixed at 600. The point value is what the played-time check reads: with
     * minPlayedSeconds 30, a point of 45 passes and 10 fails.
     */
    private static PlayHistoryItem item(String videoId, String chance, long point, String category) {
        PlayHistoryItem item = new PlayHistoryItem();
        item.videoId = videoId;
        item.uploadChance = chance;
        item.point = point;
        item.duration = 600;
        item.category = category;
        return item;
    }

    @Test
    public void playStartIsUploadedOnceEnoughWasWatched() {
        UploadRuleChecker checker = UploadRuleChecker.getInstance();
        // start is listed in the basic rule's normal chances and 45 reaches the 30-second minimum,
        // so the record uploads; at 10 the same chance is refused.
        assertTrue(checker.shouldUpload(app, "A1", item("v1", "start", 45, null)));
        assertFalse(checker.shouldUpload(app, "A1", item("v1", "start", 10, null)));
        // A chance the rule does not list, an unknown chance, and no show id are never uploaded.
        assertFalse(checker.shouldUpload(app, "A1", item("v1", "seek", 45, null)));
        assertFalse(checker.shouldUpload(app, "A1", item("v1", "bogus", 45, null)));
        assertFalse(checker.shouldUpload(app, "", item("v1", "start", 45, null)));
    }

    @Test
    public void showRuleAppliesToItsShowAndSubKeysOnlyWhenTargetMatches() {
        UploadRuleChecker checker = UploadRuleChecker.getInstance();
        // "extend" skips the played-time check; "SHOW.x" falls back to the "SHOW" rules.
        assertTrue(checker.shouldUpload(app, "SHOW", item("v2", "extend", 0, "cartoon")));
        assertTrue(checker.shouldUpload(app, "SHOW.ep1", item("v2", "extend", 0, "CARTOON")));
        // The target lists only cartoon, so a news item gets no upload from the SHOW rule.
        assertFalse(checker.shouldUpload(app, "SHOW", item("v2", "extend", 0, "news")));
        // The show's own rules replace the basic ones, which would have allowed "start".
        assertFalse(checker.shouldUpload(app, "SHOW", item("v2", "start", 45, "cartoon")));
    }

    @Test
    public void heartBeatFiresEveryThirdBeatWhileSignedOutAndRestartsOnNewVideo() {
        // Sign-in starts with no stored account, so the signed-out threshold (3) applies.
        Passport.syncInitAccount(app, "kids");
        // All five calls use show id B1 and point 45; only the video id changes, from h1 to h2 on
        // the third call.
        UploadRuleChecker checker = UploadRuleChecker.getInstance();
        Boolean[] fired = new Boolean[5];
        fired[0] = checker.shouldUpload(app, "B1", item("h1", "heart_beat", 45, null));
        fired[1] = checker.shouldUpload(app, "B1", item("h1", "heart_beat", 45, null));
        fired[2] = checker.shouldUpload(app, "B1", item("h2", "heart_beat", 45, null));
        fired[3] = checker.shouldUpload(app, "B1", item("h2", "heart_beat", 45, null));
        fired[4] = checker.shouldUpload(app, "B1", item("h2", "heart_beat", 45, null));
        // With a threshold of 3, h1 counts 1 and then 2. Switching to h2 starts again at 1, then 2
        // and 3, so only the fifth call fires.
        assertEquals(Arrays.asList(false, false, false, false, true), Arrays.asList(fired));
    }
}
