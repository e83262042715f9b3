/*
 * Drives the home screen through the parent lock into the parent centre under Robolectric. Stored
 * preferences and the download service's binder are set up before the home activity starts; the
 * test then taps the parent-centre entry, answers the lock's question by tapping digit keys, and
 * resolves the intent the home started before building that activity and checking its title. The
 * @After step ends the app process that the home started.
 */
package com.dalroria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalroria.android.parent.activity.ParentHomeActivity;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.utils.ChildSettingsStore;
import com.yc.module.simplebase.ChildLockDialog;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.PermissionTipSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The way into the parent centre: the home's parent-centre entry shows the parents' lock; the parent who answers lands on the parent centre. */
@RunWith(RobolectricTestRunner.class)
public class HomeParentCentreTest {

    @After
    public void endTheApp() throws InterruptedException {
        // Runs after the test whether it passed or failed, so the next test class does not inherit
        // this one's app state.
        AppProcess.end();
    }

    @Test
    public void entryThroughTheLockOpensTheParentCentre() {
        // These values are stored before the home is built, because the activity reads its state
        // while setup() runs.
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(true);
        // A first start: the home lays out its bar as it asks for the birthday (the dialog stays behind the lock).
        ChildSettingsStore.setFirstOpen(true);
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        // Registers the service's own binder for the DownloadService component, so a bindService
        // from the home gets a real binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                downloads.onBind(new Intent()));
        ChildNewHomeActivity home = Robolectric.buildActivity(ChildNewHomeActivity.class).setup().get();
        // Runs 100 ms of posted main-looper work, which includes the home's layout, before the
        // entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        home.findViewById(R.id.home_parent_center_container).performClick();
        // getLatestDialog returns the last dialog shown; the assertion needs it to be the lock and
        // still on screen.
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof ChildLockDialog && lock.isShowing());
        // The question names two numbers in capital numerals; the answer is their product.
        int product = 1;
        for (char c : ((TextView) lock.findViewById(R.id.question)).getText().toString().toCharArray()) {
            // indexOf gives -1 for any character outside the list, so n is 0 and the factor is 1.
            // Example: a question with the third and fourth numerals gives 3 × 4 = 12.
            int n = "壹贰叁肆伍陆柒捌玖".indexOf(c) + 1;
            product *= n > 0 ? n : 1;
        }
        // The product's digits are typed in order, so 12 taps '1' then '2'. Both key rows are
        // scanned, and a key matches on the first character of its label.
        for (char digit : String.valueOf(product).toCharArray()) {
            for (int row : new int[]{R.id.number_layout_1, R.id.number_layout_2}) {
                ViewGroup keys = lock.findViewById(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    if (((TextView) keys.getChildAt(i)).getText().charAt(0) == digit) {
                        keys.getChildAt(i).performClick();
                    }
                }
            }
        }
        // One second of looper time lets the lock check the answer and start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ParentHomeActivity.class.getName(), home.getPackageManager()
                .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Building it from the started intent passes on whatever extras the home put in it.
        ParentHomeActivity centre = Robolectric.buildActivity(ParentHomeActivity.class, next).setup().get();
        assertEquals("家长中心", ((TextView) centre.findViewById(com.yc.module.common.R.id.tv_title)).getText().toString());
    }
}
