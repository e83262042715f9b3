/*
 * Records play logs through SdkServiceLocator's child play log and reads them back through
 * ChildHistoryPresenter, as the history screen does. The helper watched builds entries whose show
 * and video ids carry the run prefix. historyScreen loads the show tab through a view stub that
 * captures the first list it is given, polling the main looper until the answer arrives. Rows are
 * kept between tests, so each test uses ids unique to its run.
 */
package com.yc.module.common.playlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yc.module.common.usercenter.contract.ChildHistoryPresenter;
import com.yc.module.common.usercenter.contract.IChildUserCenterBaseView;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Play history while logged out: what the player records is what the history screen lists. */
@RunWith(RobolectricTestRunner.class)
public class ChildPlayLogManagerTest {

    // Rows stay in the process's history table between tests, so each test uses its own shows.
    private final String run = "t" + System.nanoTime();

    @Test
    public void watchedVideoIsListedOnTheHistoryScreen() throws InterruptedException {
        // With seconds fixed at 100_000 by watched, a point of 40_000 is expected to list as
        // playPercent 40, since 40_000 / 100_000 × 100 = 40.
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched("show1", "vid1", 100, 40_000));

        // Reads the first row the history screen lists.
        ChildHistoryDTO listed = historyScreen().get(0);
        assertEquals(run + "show1", listed.showId);
        assertEquals(run + "vid1", listed.videoId);
        assertEquals(40_000, listed.point);
        assertEquals(40, listed.playPercent);
    }

    /** Watching again updates the video's entry; each show is listed once, at its latest episode, newest first. */
    @Test
    public void oneEntryPerShowAtItsLatestEpisodeNewestFirst() throws InterruptedException {
        // Trace: showA's a1 is logged at time 100 and showB's b1 at 200. showA's a2 follows at
        // 300, then a2 again at 400 with point 60_000. The expected result is showA at a2 with
        // 60_000, listed before showB at b1.
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched("showA", "a1", 100, 10_000));
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched("showB", "b1", 200, 10_000));
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched("showA", "a2", 300, 20_000));
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched("showA", "a2", 400, 60_000));

        // Keeps only this run's rows, because rows from other tests stay in the table.
        List<ChildHistoryDTO> mine = new ArrayList<>();
        for (ChildHistoryDTO h : historyScreen()) {
            if (h.showId.startsWith(run)) {
                mine.add(h);
            }
        }
        // Two shows give two entries, although four logs were added.
        assertEquals(2, mine.size());
        assertEquals(run + "a2", mine.get(0).videoId);
        assertEquals(60_000, mine.get(0).point);
        assertEquals(run + "b1", mine.get(1).videoId);
    }

    /**
     * Prefixes both ids with the run value so rows never clash across tests, and fixes seconds at
     * 100_000 for the percentage check.
     */
    private ChildHistoryDTO watched(String show, String vid, long lastUpdate, long pointMs) {
        ChildHistoryDTO h = new ChildHistoryDTO();
        h.showId = run + show;
        h.videoId = run + vid;
        h.showName = "Show " + show;
        h.lastupdate = lastUpdate;
        h.point = pointMs;
        h.seconds = 100_000;
        return h;
    }

    /** Loads the "show" tab the way the history screen's presenter does, and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static List<ChildHistoryDTO> historyScreen() throws InterruptedException {
        final List<List<ChildHistoryDTO>> shown = new ArrayList<>();
        // The presenter is built with null and given the view stub through setView.
        ChildHistoryPresenter presenter = new ChildHistoryPresenter(null);
        // Only the list form of onGetDataSuccess records anything; the other callbacks are stubs.
        presenter.setView(new IChildUserCenterBaseView() {
            @Override
            public void onGetDataSuccess(String type, boolean clear, List beans, List more, boolean end) {
                shown.add(beans);
            }

            @Override public void onGetDataSuccess(String lastIndex, BaseDTO baseDTO) { }
            @Override public void onGetDataFail(String lastIndex, boolean finished) { }
            @Override public void afterClear(String errorMsg) { }
            @Override public BaseDTO makeDownloadingItem(boolean isLoading) { return null; }
        });
        presenter.loadData(1, "show", 0);
        // Up to 200 rounds of a 10 ms sleep followed by running the main looper's due tasks,
        // stopping at the first answer.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with a clear message when nothing arrived, instead of an IndexOutOfBoundsException
        // from get(0).
        assertNotNull("the history screen got no answer", shown.isEmpty() ? null : shown.get(0));
        return shown.get(0);
    }
}
