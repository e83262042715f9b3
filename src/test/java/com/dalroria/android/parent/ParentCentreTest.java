/*
 * Opens the parent centre against a server with fresh state and checks the guest account card. It
 * then scrolls the card list to its end so the manager rows are laid out. Next it turns off the
 * personal recommendation switch on the settings page and shows that a newly opened settings page
 * reads the choice back from the server. This holds even after the local copy is set back to true.
 * Between steps, answers() lets the server's replies reach the main looper, and the two tree
 * searches find views by type or by shown text.
 */
package com.dalroria.android.parent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;
import com.dalroria.android.parent.activity.ParentHomeActivity;
import com.dalroria.android.parent.activity.ParentSettingActivity;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.sdk.business.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The parent centre shows the server's cards and its manager rows; a setting the server keeps reads back. */
@RunWith(RobolectricTestRunner.class)
public class ParentCentreTest {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    @Before
    public void serverWithFreshState() throws Exception {
        // Set before the server starts, so the recommendation choice kept by one test does not
        // show in another.
        System.setProperty("server.state", state.getRoot().getPath());
        Servers.start();
        MtopTask.onMtopReady();
    }

    @After
    public void leaveTheServer() throws InterruptedException {
        // The ready flag is static and would otherwise still be set when the next test starts.
        MtopTask.mtopReady = false;
        System.clearProperty("server.state");
        Servers.clear();
        AppProcess.end();
    }

    @Test
    public void cardsAndManagerRowsShowAndTheServersSettingReadsBack() throws Exception {
        Activity centre = Robolectric.buildActivity(ParentHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentHomeActivity.class)).setup().get();
        // The cards come from the server, so the page is read only after its answers have had time
        // to arrive.
        answers();
        // The account card as the server answers a guest.
        assertNotNull(shown(centre.getWindow().getDecorView(), "登录/注册"));
        // The card list is the first RecyclerView found in the window's view tree.
        RecyclerView cards = recycler(centre.getWindow().getDecorView());
        // Scrolling to the last card makes the manager rows at the end of the list laid out, so
        // isShown can be true for them.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        answers();
        assertTrue(centre.findViewById(R.id.parent_manager_setting).isShown());

        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        // The settings page binds the download service, so the binder is registered before the
        // page opens.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                downloads.onBind(new Intent()));
        // The switch starts on because the server's fresh state has no choice saved yet.
        SettingItemView recommendation = recommendationRow();
        assertTrue(recommendation.getSwitch().isChecked());
        // The tap goes to the switch's background view, which handles the click, and the change is
        // checked only after the server answers.
        recommendation.findViewById(R.id.switch_background).performClick();
        answers();
        assertFalse(recommendation.getSwitch().isChecked());
        // A new install on this device: the app's own copy of the choice is the default again.
        AppPreferences.getPrefs().putBoolean("personalRecommendationState", true);
        // A newly built page still shows the switch off even though the local copy now says true,
        // so the page takes the server's value.
        assertFalse(recommendationRow().getSwitch().isChecked());
    }

    /** The recommendation row of a newly opened settings page, once the server answered. */
    private static SettingItemView recommendationRow() throws InterruptedException {
        // A new page is built on each call so its value is loaded anew, not kept from an earlier
        // page.
        Activity settings = Robolectric.buildActivity(ParentSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentSettingActivity.class)).setup().get();
        answers();
        return settings.findViewById(R.id.allow_personal_recommendation);
    }

    /**
     * Thirty rounds give 3 s of main-looper time and about 0.6 s of real time for answers from
     * other threads.
     */
    private static void answers() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView it finds, or null if
     * there is none.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        // For a view that is not a ViewGroup, the loop condition fails at once and the search
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView that is shown and whose text equals the given string exactly;
     * contentEquals also compares styled text by its characters.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
