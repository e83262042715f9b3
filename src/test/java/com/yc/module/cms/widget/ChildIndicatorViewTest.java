package com.yc.module.cms.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The banner's page dots: more banners on a later bind show more dots. */
@RunWith(RobolectricTestRunner.class)
public class ChildIndicatorViewTest {

    @Test
    public void dotsAddedAfterLayoutAreLaidOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChildIndicatorView dots = new ChildIndicatorView(activity);
        activity.setContentView(dots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dots.setIndicatorCount(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(dots.getChildAt(1).getWidth() > 0);

        // As BannerVpVH binds a banner list of four after one of two.
        dots.setIndicatorCount(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the new dot was never laid out", dots.getChildAt(3).getWidth() > 0);
    }
}
