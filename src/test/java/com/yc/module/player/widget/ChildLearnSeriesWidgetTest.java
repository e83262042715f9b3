package com.yc.module.player.widget;

import android.app.Activity;

import com.youku.kubus.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The learn page's episode panel: a new video's request reaches a panel whose page was already closing. */
@RunWith(RobolectricTestRunner.class)
public class ChildLearnSeriesWidgetTest {

    @Test
    public void newRequestAfterAClosingPageDoesNotCrash() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.finish();
        // Built for a finishing page, the panel has no views and no list yet.
        ChildLearnSeriesWidget widget = new ChildLearnSeriesWidget(null, page);

        widget.onVideoUpdate(new Event("kubus://player/notification/on_new_request"));
    }
}
