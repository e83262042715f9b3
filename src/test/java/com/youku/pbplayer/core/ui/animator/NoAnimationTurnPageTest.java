/*
 * Builds a NoAnimationTurnPage with a null second argument and sizes it 1080 by 1920. It sends a
 * leftward drag that ends in ACTION_CANCEL instead of ACTION_UP, then calls
 * playTurnNextAnimation(true) directly. The listener's turnedToNext must then have run exactly
 * once. The looper is never idled, so the callback has to arrive synchronously within that call.
 */
package com.youku.pbplayer.core.ui.animator;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;

import com.youku.pbplayer.core.listener.TurnPageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoAnimationTurnPageTest {

    /** After a swipe that the parent cancels, the automatic turn to the next page still happens. */
    @Test
    public void autoTurnWorksAfterCancelledSwipe() {
        NoAnimationTurnPage turnPage = new NoAnimationTurnPage(RuntimeEnvironment.getApplication(), null);
        turnPage.onSizeChanged(1080, 1920, 0, 0);
        final int[] turnedToNext = {0};
        turnPage.setListener(new TurnPageListener() {
            @Override
            public void turnPageActionDetected(boolean isKeyEvent) {
            }

            @Override
            public void turnedToNext(boolean isKeyEvent) {
                turnedToNext[0]++;
            }

            @Override
            public void turnedToPrevious(boolean isKeyEvent) {
            }

            @Override
            public void turnedToPage(int pageIndex) {
            }

            @Override
            public void noPreviousPage(boolean isKeyEvent) {
            }

            @Override
            public void noNextPage(boolean isKeyEvent) {
            }
        });

        // The drag runs 400 pixels left, from x 800 to x 400 at y 500, and is then cancelled, as
        // when a parent view takes over the gesture.
        turnPage.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 500, 0));
        turnPage.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 500, 0));
        turnPage.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_CANCEL, 400, 500, 0));

        turnPage.playTurnNextAnimation(true);

        assertEquals(1, turnedToNext[0]);
    }
}
