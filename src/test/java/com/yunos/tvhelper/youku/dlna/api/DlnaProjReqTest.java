/*
 * Builds DLNA projection requests through DlnaProjReqBuilder and checks what build() keeps. A
 * valid request is expected to have a trimmed URL, "NULL" for an unset vid and definition, and a
 * start position reset to 0 when it cannot be used. Invalid requests are expected to fail
 * checkValid and to come back with their URL and device nulled.
 */
package com.yunos.tvhelper.youku.dlna.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReq;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjReqBuilder;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DlnaProjReqTest {

    /** A TV as device discovery hands it over (JSON, as MultiScreen parses it). */
    private static Client tv() {
        // fastjson fills Client from these keys; the rejection test omits devDesUrl to get a
        // device without a description URL.
        return JSON.parseObject("{\"deviceUuid\":\"uuid-tv-1\",\"name\":\"Living room TV\","
                + "\"devDesUrl\":\"http://tv.local:49152/description.xml\"}", Client.class);
    }

    private static DlnaProjReqBuilder trackingReq() {
        // The base request that each case modifies; its URL has two spaces on each side, which
        // build is expected to trim.
        return new DlnaProjReqBuilder().setDev(tv()).setMode(DlnaProjMode.NORMAL_2)
                .setScene(DlnaProjScene.TRACKING).setTitle("Cartoon")
                .setUrl("  http://video.local/ep1.m3u8?a=1  ");
    }

    @Test
    public void projectionRequestCarriesTheVideoWithSanitizedPositions() {
        // 600000 ms is 10 min and 45000 ms is 45 s, a start inside the duration and at least 30 s,
        // so it is kept.
        DlnaProjReq req = trackingReq().setDuration(600000).setStartPos(45000).build();

        assertTrue(req.checkValid());
        assertEquals("http://video.local/ep1.m3u8?a=1", req.mUrl);
        assertEquals("Cartoon", req.mTitle);
        assertEquals("NULL", req.mVid);
        assertEquals("NULL", req.mDefinition);
        assertEquals(45000, req.mStartPos);
        assertTrue(req.isTracking());

        // A start past the end or under 30 s starts from the beginning; no duration means no timeline.
        assertEquals(0, trackingReq().setDuration(60000).setStartPos(60000).build().mStartPos);
        // 29999 ms is 1 ms under 30 s and is reset to 0.
        assertEquals(0, trackingReq().setDuration(600000).setStartPos(29999).build().mStartPos);
        DlnaProjReq noDuration = trackingReq().setDuration(0).setStartPos(45000).build();
        // A zero duration also zeroes the otherwise valid 45 s start.
        assertEquals(0, noDuration.mDuration);
        assertEquals(0, noDuration.mStartPos);
        // A live video never carries a timeline.
        DlnaProjReq live = trackingReq().setMode(DlnaProjMode.LIVE_WEEX).setDuration(600000)
                .setStartPos(45000).build();
        // LIVE_WEEX zeroes both the duration and the start even when both are given.
        assertEquals(0, live.mDuration);
        assertEquals(0, live.mStartPos);
    }

    @Test
    public void requestWithoutDeviceUrlOrModeIsRejected() {
        // Only deviceUuid is set, so the device has no devDesUrl.
        Client noDesc = JSON.parseObject("{\"deviceUuid\":\"uuid-tv-2\"}", Client.class);
        DlnaProjReq[] bad = {
                trackingReq().setDev(null).build(),
                trackingReq().setDev(noDesc).build(),
                trackingReq().setUrl("").build(),
                trackingReq().setMode(null).build(),
        };
        for (DlnaProjReq req : bad) {
            assertFalse(req.checkValid());
            // A rejected request keeps neither its URL nor its device.
            assertNull(req.mUrl);
            assertNull(req.mDev);
        }
    }
}
