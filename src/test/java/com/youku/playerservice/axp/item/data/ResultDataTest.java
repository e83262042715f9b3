/*
 * Parses a feed response whose stream block has no subtitle field. It checks that a result is
 * produced, that the stream's m3u8 url is copied across, and that its subtitle language is "none".
 */
package com.youku.playerservice.axp.item.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Reading a feed item's video and stream from the server's JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultDataTest {

    @Test
    public void feedStreamWithoutSubtitleFlagIsStillPlayable() {
        // The stream JSON uses camelCase keys such as m3u8Url, while the parsed field is m3u8_url,
        // so the parser maps one name to the other.
        ResultData result = ResultData.parseFeedData(JSON.parseObject(
                "{\"feedData\":{\"video\":{},\"stream\":{\"streamType\":\"mp4hd2v3\","
                        + "\"m3u8Url\":\"http://cdn.example/a.m3u8\",\"millisecondsVideo\":60000,"
                        + "\"millisecondsAudio\":60000,\"size\":1000,\"width\":1280,\"height\":720}}}"));
        assertNotNull(result);
        assertEquals("http://cdn.example/a.m3u8", result.stream.m3u8_url);
        assertEquals("none", result.stream.subtitle_lang);
    }
}
