/*
 * Builds a ChildBabyDialog over a plain activity and checks its gender radio buttons against the
 * stored gender, and that tapping the birth field shows a DatePickerDialog. The gender test writes
 * to the app preferences and the baby info cache, so it saves both first and the @After step
 * writes them back.
 */
package com.dalroria.android.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioButton;

import com.dalroria.android.R;
import com.yc.module.simplebase.babyinfo.BabyInfoControl;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.widget.dialog.util.DialogParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The baby dialog: it shows the saved gender, and a tap on the birth date opens the date picker. */
@RunWith(RobolectricTestRunner.class)
public class ChildBabyDialogTest {

    /**
     * The baby info and gender as they were before a test changed them; changed says whether there
     * is anything to restore.
     */
    private BabyInfo saved;
    private String savedGender;
    private boolean changed;

    private ChildBabyDialog show() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DialogParams params = new DialogParams(home);
        params.titleSpec = new DialogParams.TextSpec("OK");
        ChildBabyDialog dialog = new ChildBabyDialog(home, params);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @After
    public void restoreTheSavedBaby() {
        // Only the gender test sets changed, so the birth-date test leaves the stored data alone.
        if (changed) {
            AppPreferences.setGender(savedGender);
            BabyInfoControl.saveBabyInfo(saved);
            changed = false;
        }
    }

    @Test
    public void savedBoyShowsAsChosen() {
        saved = SdkServiceLocator.getBabyInfo().getCache();
        savedGender = AppPreferences.getGender();
        // Set before the stored values change, so a failing assertion below still leads to their
        // restore.
        changed = true;
        // The stored gender, read into the cache as the app's start does.
        AppPreferences.setGender(BabyInfo.GENDER_BOY);
        BabyInfoControl.fetchLocal();

        ChildBabyDialog dialog = show();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radio_boy)).isChecked());
        assertFalse(((RadioButton) dialog.findViewById(R.id.radio_girl)).isChecked());
    }

    @Test
    public void tappingBirthOpensTheDatePicker() {
        ChildBabyDialog dialog = show();
        dialog.findViewById(R.id.baby_birth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the most recently shown dialog, which must now be the picker
        // rather than the baby dialog itself.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog);
        assertTrue(picker.isShowing());
    }
}
