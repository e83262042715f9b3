/*
 * Calls showProgressDialog on a UnicomBaseDialog over a plain activity and checks that the latest
 * dialog shown is a ProgressDialog that is showing.
 */
package com.unicom.iap.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Unicom dialogs' base: it shows its progress spinner. */
@RunWith(RobolectricTestRunner.class)
public class UnicomBaseDialogTest {

    @Test
    public void showsItsProgressSpinner() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UnicomBaseDialog dialog = new UnicomBaseDialog(home);
        dialog.showProgressDialog("Activating");
        // Idles the main looper so a dialog shown through a posted task is up before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog reports the last dialog shown anywhere in the test.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ProgressDialog);
        assertTrue(shown.isShowing());
    }
}
