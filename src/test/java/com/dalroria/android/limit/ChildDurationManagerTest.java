package com.dalroria.android.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IDurationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** The parents' watching limits, through the duration service the app's pages and player use. */
@RunWith(RobolectricTestRunner.class)
public class ChildDurationManagerTest {

    private IDurationManager limits;

    @Before
    public void noLimits() {
        limits = ServiceManager.getService(IDurationManager.class);
        // The manager is one per process: stop it and lift every limit, as the parent page would.
        limits.stopDuration();
        setLimits("0", "0", "0", "0");
        while (app().getNextStartedActivity() != null) {
            // drop what the start of the app opened
        }
    }

    @Test
    public void sessionTimeUpOpensTheLimitPage() {
        setLimits("60", "0", "0", "0");
        limits.startDuration();
        idleFor(30);
        assertFalse(limits.isLimitTime());
        assertNull(app().getNextStartedActivity());

        idleFor(31);
        Intent page = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("youkukids://child/frib?limit_type=LIMIT_TYPE_SINGLE", page.getDataString());
        assertTrue(limits.isLimitTime());
    }

    /** A daily count of two videos: the second finished video locks, and any new start is sent to the limit page. */
    @Test
    public void dailyVideoCountLocksWatching() {
        setLimits("0", "0", "2", "0");
        assertEquals(2, limits.getTargetNum());

        limits.updateCurrentNum(1);
        assertFalse(limits.isLimitTime());

        limits.updateDayTimes();
        limits.updateCurrentNum(2);
        assertTrue(limits.isLimitTime());
        limits.startDuration();
        assertEquals("youkukids://child/frib?limit_type=LIMIT_TYPE_DAY_NUM",
                app().getNextStartedActivity().getDataString());
    }

    /** Stores the limits as the parent's duration settings do (seconds and counts, "0" is off). */
    private void setLimits(String singleDuration, String dailyDuration, String dailyNum, String singleNum) {
        JSONObject json = new JSONObject();
        json.put("singleDuration", singleDuration);
        json.put("dailyDuration", dailyDuration);
        json.put("dailyNum", dailyNum);
        json.put("singleNum", singleNum);
        limits.updatePlayDurationInfo(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }
}
