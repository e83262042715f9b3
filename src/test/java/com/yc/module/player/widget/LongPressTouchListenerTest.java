package com.yc.module.player.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A held press reports how long it was held when it ends. */
@RunWith(RobolectricTestRunner.class)
public class LongPressTouchListenerTest {

    @Test
    public void releaseAfterAHoldReportsTheHeldTime() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View icon = new View(page);
        final long[] released = {-1};
        icon.setOnTouchListener(new LongPressTouchListener(3000) {
            @Override
            public void onPressRelease(long duration) {
                released[0] = duration;
            }
        });

        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));

        // The tick at 1000 ms has passed, so the press counts at least that long.
        assertTrue("released with " + released[0], released[0] >= 1000);
    }
}
