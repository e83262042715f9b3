package com.youku.pbplayer.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageInfoTest {

    /** A page whose JSON has no highlights has nothing to highlight now or later while its audio plays. */
    @Test
    public void pageWithoutHighlightsHasNoneNowOrLater() {
        PageInfo page = JSON.parseObject("{\"id\":\"p1\",\"pageNo\":1}", PageInfo.class);

        assertNull(page.findHighlightDesByAudioPart("a1", 1000));
        assertEquals(Long.MAX_VALUE, page.millToNextHighlightDes("a1", 1000));
    }
}
