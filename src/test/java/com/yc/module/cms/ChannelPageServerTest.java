/*
 * Opens the audio channel's route through PageCache.openUri against the local server, after
 * Servers.start and MtopInitTask.init. It then checks the parsed PageDTO: the selected tab, the
 * tab list, the paging flag, and the first module's template and album item. The answer arrives on
 * a callback, and the test idles the main looper until it does.
 */
package com.yc.module.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.simplebase.preload.PageCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The audio channel's page as its route loads it (PageCache, the channel preload), answered by the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageServerTest {

    /**
     * Runs after every test, pass or fail.
     */
    @After
    public void serverOff() {
        // The other tests expect the app's servers to be unreachable.
        Servers.clear();
    }

    @Test
    public void audioChannelRouteLoadsItsTabsAndAlbumsFromTheCatalogue() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        // Holds either the page result or the exception. An exception makes the cast below throw
        // ClassCastException, and a timeout leaves null, so a failure still stops the test.
        final Object[] answer = new Object[1];
        PageCache.getInstance().openUri(Uri.parse("youku://child/audio/home?nodeId=2200"),
                new MtopResultCallback<HLWBaseMtopPojo<PageDTO>>() {
                    @Override
                    public void onFinish(boolean success, HLWBaseMtopPojo<PageDTO> result, MtopTask task, MtopException e) {
                        answer[0] = success ? result.getResult() : e;
                    }
                });
        // Up to 100 rounds of 100 ms of main-looper time plus a 20 ms real sleep, ending as soon
        // as an answer is stored.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        PageDTO page = (PageDTO) answer[0];
        assertEquals("Stories", page.getSelectNode().name);
        // Two tabs, with the second named Rhymes, and the selected one is Stories.
        assertEquals(2, page.nodeList.size());
        assertEquals("Rhymes", page.nodeList.get(1).name);
        assertFalse(page.hasNext);
        ModuleDTO bedtime = page.moduleList.get(0);
        assertEquals("Bedtime", bedtime.title);
        assertEquals("AUDIO_N", bedtime.components.get(0).template.tag);
        // Takes the second item of the first component in the Bedtime module.
        JSONObject album = bedtime.components.get(0).itemResult.item.get(1);
        assertEquals("Bedtime Stories", album.getString("title"));
        assertEquals("a2001", album.getJSONObject("action").getJSONObject("extra").getString("value"));
        // Only the end of the image URL is checked, so the check holds whatever comes before that
        // path.
        assertTrue(album.getString("img").endsWith("/files/img/album.png"));
    }
}
