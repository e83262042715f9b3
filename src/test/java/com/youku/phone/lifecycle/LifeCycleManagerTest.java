package com.youku.phone.lifecycle;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Activities created while the lifecycle dispatcher watches them. */
@RunWith(RobolectricTestRunner.class)
public class LifeCycleManagerTest {

    @Test
    public void anActivityOpenedWithAMailLinkIsCreated() {
        LifeCycleManager.instance.init(RuntimeEnvironment.getApplication(), Activity.class);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:parent@example.com"));

        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();

        // A link without a query carries no "adv=no", so the ad is not skipped.
        assertFalse(activity.getIntent().hasExtra("skipAd"));
    }
}
