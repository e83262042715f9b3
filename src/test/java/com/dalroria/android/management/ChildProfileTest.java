/*
 * Points the server's state at a fresh temporary folder, starts the server and marks Mtop ready
 * before each test, then undoes all three afterwards. The test saves a child with no nickname and
 * opens the avatar page, which must show four avatars from the server. It then renames the child
 * twice through the nickname page and its save dialog, reading the cached name after each save. An
 * accepted name replaces the cached one, and a refused name leaves the last accepted one.
 */
package com.dalroria.android.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;
import com.dalroria.android.management.avatar.AvatarEditActivity;
import com.dalroria.android.management.nickname.NameEditActivity;
import com.dalroria.android.start.Servers;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.babyinfo.BabyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The avatar page lists the server's avatars; a nickname is saved once the server's text check passes it. */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileTest {

    @Rule
    public TemporaryFolder state = new TemporaryFolder();

    @Before
    public void serverWithFreshState() throws Exception {
        // Each test gets its own empty folder, set before the server starts, so a nickname saved
        // in one test never shows in another.
        System.setProperty("server.state", state.getRoot().getPath());
        Servers.start();
        MtopTask.onMtopReady();
    }

    @After
    public void leaveTheServer() {
        // The ready flag is static and outlives the test, so it is reset here to stop the next
        // test from starting with it already set.
        MtopTask.mtopReady = false;
        System.clearProperty("server.state");
        Servers.clear();
    }

    @Test
    public void avatarsListAndNicknameIsCheckedThenSaved() throws Exception {
        // The birthday dialog's save: a child with no nickname yet.
        BabyInfo child = new BabyInfo();
        child.setBirth("2021-03-01");
        child.name = "";
        // The empty name makes the first rename's result show plainly that "Mia" was checked and
        // saved.
        SdkServiceLocator.getBabyInfo().update(child, true, null, RuntimeEnvironment.getApplication());

        Activity avatars = Robolectric.buildActivity(AvatarEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AvatarEditActivity.class)).setup().get();
        // The avatars come from the server, so the list is read only after its answers have had
        // time to arrive.
        answers();
        RecyclerView list = avatars.findViewById(R.id.recommend_avatar_list);
        assertTrue(list.isShown());
        // Four is the number of avatars the server answers with.
        assertEquals(4, list.getAdapter().getItemCount());

        assertEquals("Mia", rename("Mia"));
        // A name holding a blocked word is refused by the check and not saved.
        assertEquals("Mia", rename("Dummy"));
    }

    /** Types the name on the nickname page, leaves it and confirms saving; answers the saved name. */
    private static String rename(String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameEditActivity.class)
                .putExtra("current_nickname", "Bo");
        Activity page = Robolectric.buildActivity(NameEditActivity.class, intent).setup().get();
        ((TextView) page.findViewById(R.id.edit_nickname)).setText(name);
        // Leaving the page after typing brings up the save dialog, and its right button confirms
        // the save.
        page.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.right_button).performClick();
        answers();
        // Reads the cached name, not the page's text: a refused name leaves the cache holding the
        // earlier saved name.
        return SdkServiceLocator.getBabyInfo().getCache().name;
    }

    private static void answers() throws InterruptedException {
        // Thirty rounds give 3 s of main-looper time and about 0.6 s of real time, so server
        // answers that arrive on other threads can reach the main looper and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
