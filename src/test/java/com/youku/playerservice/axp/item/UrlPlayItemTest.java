/*
 * Creates a URL play item from params for a URL play in an unknown scene and from a JSON data
 * source that holds only a url. It checks that the item carries that url and that its width is 0.
 */
package com.youku.playerservice.axp.item;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Building a URL play item from the data source a caller hands in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlPlayItemTest {

    @Test
    public void jsonSourceWithoutSizeStillCarriesItsUrl() {
        PlayParams params = PlayParams.create(PlayDefinition.PlayType.URL,
                PlayDefinition.PlayScene.UNKNOWN, new PlayInfoParams("v1", "01010101"));
        // The source string has a url key but no width or height, so the width read back is 0.
        UrlPlayItem item = UrlPlayItem.create(params, "{\"url\":\"http://cdn.example/a.mp4\"}");
        assertEquals("http://cdn.example/a.mp4", item.getPlayUrl());
        assertEquals(0, item.getWidth());
    }
}
