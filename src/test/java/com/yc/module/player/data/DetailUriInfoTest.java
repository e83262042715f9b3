package com.yc.module.player.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening the kids' player: what the player reads from the route it is opened with, which decides
 * the play request it makes (by video, or by show).
 */
@RunWith(RobolectricTestRunner.class)
public class DetailUriInfoTest {

    // History rows stay in the process between tests, so each test uses its own shows.
    private final String run = "t" + System.nanoTime();

    @Test
    public void videoRouteOpensThePlayerForThatVideo() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.routeToVideoId(from, run + "vid", true);
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("com.dalroria.android.playback.ChildPlayerActivity",
                from.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        DetailUriInfo info = DetailUriInfo.parseIntent(open);
        assertEquals("MODE_VID", info.getMode());
        assertEquals(run + "vid", info.getVideoId());
    }

    /** A show opened without an episode resumes at the episode watched last; a new show plays by show. */
    @Test
    public void showResumesAtTheEpisodeWatchedLast() {
        ChildHistoryDTO watched = new ChildHistoryDTO();
        watched.showId = run + "seen";
        watched.videoId = run + "ep3";
        watched.lastupdate = 100;
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched);

        DetailUriInfo seen = parse("youku://child/detail?showId=" + run + "seen");
        assertEquals("MODE_VID", seen.getMode());
        assertEquals(run + "ep3", seen.getVideoId());

        DetailUriInfo fresh = parse("youku://child/detail?showId=" + run + "new");
        assertEquals("MODE_SHOWID", fresh.getMode());
        assertEquals(run + "new", fresh.getShowId());
        assertNull(fresh.getVideoId());
    }

    private static DetailUriInfo parse(String uri) {
        return DetailUriInfo.parseIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
