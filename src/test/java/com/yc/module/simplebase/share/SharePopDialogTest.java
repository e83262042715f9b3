/*
 * Shows the share dialog on a fresh Robolectric activity and checks that it is showing, then
 * clicks the view with the cancel id and checks that it no longer is.
 */
package com.yc.module.simplebase.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yc.module.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share sheet opens on a page and its cancel button closes it. */
@RunWith(RobolectricTestRunner.class)
public class SharePopDialogTest {

    @Test
    public void opensAndCancelCloses() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopDialog share = new SharePopDialog(page);
        share.show();
        // Runs the work queued on the main looper so that isShowing is read after the show has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isShowing());

        share.findViewById(R.id.cancel_share).performClick();
        // Idling again lets any posted dismissal finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isShowing());
    }
}
