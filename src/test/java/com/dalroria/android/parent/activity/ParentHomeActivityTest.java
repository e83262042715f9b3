package com.dalroria.android.parent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.yc.sdk.module.route.RouterUtils;

import com.dalroria.android.start.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parent centre, opened by the link that the child lock routes to once the parent passes it. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeActivityTest {

    @After
    public void endTheApp() throws InterruptedException {
        AppProcess.end();
    }

    @Test
    public void lockLinkOpensTheParentCentre() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The lock's own link, routed as the home's lock routes it on success.
        RouterUtils.routeWithFlow(home, "youku://parent/home?tab=manage", 1003, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        ResolveInfo target = home.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen for " + intent.getData(), target);
        assertEquals(ParentHomeActivity.class.getName(), target.activityInfo.name);

        Activity page = Robolectric.buildActivity(ParentHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "manage" names no tab the page holds: its one tab, the parent centre, is selected.
        assertEquals("家长中心",
                ((TextView) page.findViewById(com.yc.module.common.R.id.tv_title)).getText().toString());
    }
}
