/*
 * Drives FoldViewHelper through a synthetic leftward swipe and counts the turnedToNext callbacks
 * its listener receives. The helper is sized 1000 by 500 and given three references to one blank
 * RGB_565 bitmap of the same size. It is then fed down, move and up events at y 250, going from x
 * 800 to x 500. The main looper is idled for one second of virtual time so work posted there, such
 * as the fold animation, can finish and report the turn.
 */
package com.youku.pbplayer.core.ui.animator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.youku.pbplayer.core.listener.TurnPageListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoldViewHelperTest {

    /** A swipe to the left over more than a quarter of the width folds over to the next page. */
    @Test
    public void swipeLeftTurnsToNextPage() {
        Application app = RuntimeEnvironment.getApplication();
        FoldViewHelper fold = new FoldViewHelper(app, new View(app));
        fold.onSizeChanged(1000, 500, 0, 0);
        Bitmap page = Bitmap.createBitmap(1000, 500, Bitmap.Config.RGB_565);
        // The page content plays no part in the assertion, so one bitmap fills all three slots.
        fold.setBitmaps(new Bitmap[]{page, page, page});
        // A one-element array lets the anonymous listener raise a count the test can read, since
        // captured locals must be effectively final.
        final int[] turnedToNext = {0};
        fold.setListener(new TurnPageListener() {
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

        // Event times are 0, 50 and 60 ms. The drag covers 800 - 500 = 300 pixels, more than 1000
        // / 4 = 250.
        fold.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 800, 250, 0));
        fold.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 500, 250, 0));
        fold.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 500, 250, 0));
        // Robolectric's paused main looper runs posted work only when idled, so without this the
        // callback could still be pending at the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, turnedToNext[0]);
    }
}
