/*
 * Checks which component and action mode PlayerPayScenes gives for each scene name. The scene
 * lists are built from JSON that fastjson parses into a PayScene. A holder with no scenes yields
 * null and -1. With only trial_end present, trial_playing falls back to it. With both present,
 * each name gets its own scene.
 */
package com.yc.module.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.youku.upsplayer.module.PayScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The manifest's DalroRiaApplication stands parked until the parts it starts compile.
@Config(application = Application.class)
public class PlayerPayScenesTest {

    /**
     * Each constant is one scene object with a single component. Its action mode is 2 for trial
     * end and 5 for trial playing, the values the assertions expect.
     */
    private static final String TRIAL_END =
            "{\"scene\":\"trial_end\",\"components\":[{\"code\":\"buttonBuy\",\"text\":\"Join VIP\",\"action\":{\"mode\":2}}]}";
    private static final String TRIAL_PLAYING =
            "{\"scene\":\"trial_playing\",\"components\":[{\"code\":\"buttonBuyOption\",\"text\":\"Try VIP\",\"action\":{\"mode\":5}}]}";

    /**
     * The buy button a pay tip shows: the trial-playing scene's own while trial plays, else the
     * trial-end one; no pay scenes mean no button (-1).
     */
    @Test
    public void buyButtonFollowsSceneWithTrialEndFallback() {
        PlayerPayScenes none = new PlayerPayScenes(null);
        assertNull(none.getFirstComponent("trial_playing"));
        assertEquals(-1, none.getActionMode("trial_end"));

        // Only trial_end exists here, so the trial_playing lookup falls back to it: the text is
        // Join VIP and the mode is 2.
        PlayerPayScenes endOnly = scenes(TRIAL_END);
        assertEquals("Join VIP", endOnly.getFirstComponent("trial_playing").text);
        assertEquals(2, endOnly.getActionMode("trial_playing"));

        PlayerPayScenes both = scenes(TRIAL_END + "," + TRIAL_PLAYING);
        // The upper-case name still finds the trial-playing scene rather than the fallback, so
        // names match regardless of case.
        assertEquals("Try VIP", both.getFirstComponent("TRIAL_PLAYING").text);
        assertEquals(5, both.getActionMode("trial_playing"));
        assertEquals(2, both.getActionMode("trial_end"));
        // Each scene carries only one component, so there is no second one to return.
        assertNull(both.getSecondComponent("trial_playing"));
    }

    private static PlayerPayScenes scenes(String sceneList) {
        PlayerPayScenes scenes = new PlayerPayScenes(null);
        scenes.initPayScenes(JSON.parseObject("{\"scenes\":[" + sceneList + "]}", PayScene.class));
        return scenes;
    }
}
