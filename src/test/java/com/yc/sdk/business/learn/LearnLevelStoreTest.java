/*
 * Saves a LearnLevelQuery with no fields set into the shared LearnLevelStore, then checks that
 * neither a selected level nor a selected lesson IP comes back.
 */
package com.yc.sdk.business.learn;

import static org.junit.Assert.assertNull;

import android.app.Application;

import com.yc.foundation.util.AppInfo2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LearnLevelStoreTest {

    @Before
    public void setUp() {
        // Points AppInfo2 at the Robolectric application before the store singleton is first used
        // in the test.
        AppInfo2.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedQueryWithoutLevelsHasNoSelection() {
        LearnLevelStore.getInstance().save(new LearnLevelQuery());

        assertNull(LearnLevelStore.getInstance().getSelectedLevel());
        assertNull(LearnLevelStore.getInstance().getSelectedLessonIp());
    }
}
