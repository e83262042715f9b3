/*
 * Shows a ChildCheckinDialog over a plain activity, checks that its OK button carries the text
 * passed in, taps it, and checks that the dialog closed and that the listener got the login flag.
 */
package com.dalroria.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.dalroria.android.R;
import com.yc.sdk.SdkServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-in dialog: it opens with its button text, and OK closes it and tells the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChildCheckinDialogTest {

    @Test
    public void okClosesTheDialogAndReachesTheListener() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final Boolean[] ok = new Boolean[1];
        // The fourth argument is the OK button's text, as the check on btnOk shows.
        ChildCheckinDialog dialog = new ChildCheckinDialog(home, "Checked in", "3", "Got it",
                new ChildCheckinDialog.OKListener() {
                    @Override
                    public void onOk(boolean isJustLogin) {
                        ok[0] = isJustLogin;
                    }
                });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        Button okButton = dialog.findViewById(R.id.btnOk);
        assertEquals("Got it", okButton.getText().toString());
        // Read before the tap, because the listener's flag is expected to equal being logged out
        // at the moment of the click.
        boolean loggedOut = !SdkServiceLocator.isLogin();
        okButton.performClick();
        // Idles again so any dismissal or callback posted by the click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(loggedOut, ok[0]);
    }
}
