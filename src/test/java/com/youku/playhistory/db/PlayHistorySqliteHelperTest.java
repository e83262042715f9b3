package com.youku.playhistory.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.playhistory.data.PlayHistoryInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The play history kept on the phone, as the history list reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayHistorySqliteHelperTest {

    @Before
    @After
    public void dropStore() {
        // The helper is a static one, made with the first app that asks: each test opens its own.
        PlayHistorySqliteHelper store = ReflectionHelpers.getStaticField(PlayHistorySqliteHelper.class, "sInstance");
        if (store != null) {
            store.close();
            ReflectionHelpers.setStaticField(PlayHistorySqliteHelper.class, "sInstance", null);
        }
    }

    @Test
    public void recordWithoutExtrasShowsItsWatchedPercent() {
        PlayHistorySqliteHelper store = PlayHistorySqliteHelper.getInstance(RuntimeEnvironment.getApplication());
        PlayHistoryInfo info = new PlayHistoryInfo();
        info.videoId = "v1001";
        info.showId = "s1001";
        info.point = 45;
        info.duration = 180;
        info.lastUpdate = 1000;
        // No extras stored, as in the rows kept from before the extra column.
        info.extras = null;

        assertEquals(1, store.insertOrUpdatePlayHistoryInfos(Collections.singletonList(info)));
        assertEquals(25, store.getPlayHistoryById("v1001").playPercent);
    }
}
