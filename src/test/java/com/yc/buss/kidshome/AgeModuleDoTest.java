/*
 * Parses a home page JSON with one AGE module holding two VIDEO_2N components, builds a PageDO
 * from it, and checks that the second card's background is a GradientDrawable running from the
 * module's upColor to its downColor.
 */
package com.yc.buss.kidshome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.dalroria.android.cms.CmsFactoryRegistry;
import com.yc.module.cms.dos.ComponentDO;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.PageDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** An age module on the home page: its cards below the first take the module's colour gradient. */
@RunWith(RobolectricTestRunner.class)
public class AgeModuleDoTest {

    private static final String ITEM = "{\"title\":\"Song\",\"extraExtend\":{},"
            + "\"action\":{\"type\":\"JUMP_TO_SHOW\",\"extra\":{\"value\":\"s1\"}}}";
    /**
     * A component with two identical items keyed 1 and 2; the module holds two such components.
     */
    private static final String VIDEOS = "{\"template\":{\"tag\":\"VIDEO_2N\"},\"extraExtend\":{},"
            + "\"itemResult\":{\"item\":{\"1\":" + ITEM + ",\"2\":" + ITEM + "}}}";

    @Test
    public void cardsTakeTheModuleGradient() {
        // Called only for its effect of setting up the registry before the page is built; the
        // returned instance is not used.
        CmsFactoryRegistry.getInstance();
        PageDTO page = JSON.parseObject("{\"moduleList\":[{\"type\":\"AGE\","
                + "\"typeExtend\":{\"upColor\":\"#FFE0B2\",\"downColor\":\"#FFFFFF\"},"
                + "\"components\":[" + VIDEOS + "," + VIDEOS + "]}]}", PageDTO.class);

        PageDO home = new PageDO(page, null, "HOME", "HOME", 2, null);

        List<ComponentDO> cards = home.getComponentDOs();
        assertEquals(2, cards.size());
        GradientDrawable background = (GradientDrawable) cards.get(1).bgDrawable;
        // The six-digit colours #FFE0B2 and #FFFFFF come back with full alpha, as 0xFFFFE0B2 and
        // 0xFFFFFFFF.
        assertArrayEquals(new int[]{0xFFFFE0B2, 0xFFFFFFFF}, background.getColors());
    }
}
