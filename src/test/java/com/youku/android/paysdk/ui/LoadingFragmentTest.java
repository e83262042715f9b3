/*
 * Checks that showing the loading overlay on an activity, then tearing the activity down through
 * pause, state saving, stop and destroy, finishes without throwing.
 */
package com.youku.android.paysdk.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingFragmentTest {

    /** A page destroyed after saving its state (rotation, background reclaim) while loading shows closes without a crash. */
    @Test
    public void pageWithLoadingIsDestroyedAfterSavingItsState() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        LoadingFragment.showLoading(page.get());
        // Running everything queued on the main looper lets any work that showLoading posted take
        // effect before teardown starts, so the overlay is in place when the state is saved.
        shadowOf(Looper.getMainLooper()).idle();

        page.pause().saveInstanceState(new Bundle()).stop().destroy();
    }
}
