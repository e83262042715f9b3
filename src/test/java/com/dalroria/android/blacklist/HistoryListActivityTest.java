package com.dalroria.android.blacklist;

import android.app.Activity;
import android.content.Intent;

import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Screens;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The blacklist's "add from history" page lists what the child watched (logged out: the local history). */
@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    @After
    public void endTheApp() throws InterruptedException {
        AppProcess.end();
    }

    @Test
    public void watchedShowIsListedToAddToTheBlacklist() throws InterruptedException {
        // Recorded as the player's history plugin does (ChildHistoryAddPlugin), logged out.
        ChildHistoryDTO watched = new ChildHistoryDTO();
        watched.showId = "blShow" + System.nanoTime();
        watched.videoId = watched.showId + "v1";
        watched.showName = "Watched " + watched.showId;
        watched.lastupdate = System.currentTimeMillis() / 1000;
        watched.point = 40_000;
        watched.seconds = 100_000;
        SdkServiceLocator.getChildPlayLog().addShowPlayLog(watched);

        // As BlackListManagerActivity's "add from history" opens it, on its show tab.
        Activity page = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HistoryListActivity.class)
                .putExtra(BlackListManagerActivity.EXTRAS_CURRENT_TAB, HistoryListActivity.TYPE_SHOW));
        Screens.waitFor(page.getWindow().getDecorView(), watched.showName);
    }
}
