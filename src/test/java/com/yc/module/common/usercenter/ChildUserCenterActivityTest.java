/*
 * Covers how the user center starts and which tab it opens on. One test sends a works route
 * through the app router from a bare activity and resolves the recorded intent to the user center
 * class. It then builds the center from that intent and checks the tab labels, the selection and
 * the works page. The other test builds the center from an explicit intent and checks the storage
 * bar.
 */
package com.yc.module.common.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.yc.module.common.R;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The kids' user center, opened by the route the home's avatar and the upload page take. */
@RunWith(RobolectricTestRunner.class)
public class ChildUserCenterActivityTest {

    @Test
    public void worksRouteOpensUserCenterOnTheWorksTab() {
        // A plain activity acts as the caller, so Robolectric records the intent the router starts
        // instead of launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouterUtils.openRoute(from, "youku://child/user_center?tab=works&subTab=upload");
        // The looper is idled first in case the router posts the start. getNextStartedActivity
        // then pops the recorded intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Resolving through the package manager checks that the route maps to a screen declared in
        // the manifest, not only that some intent was built.
        ResolveInfo target = from.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no screen for " + intent.getData(), target);
        assertEquals(ChildUserCenterActivity.class.getName(), target.activityInfo.name);

        ChildUserCenterActivity center = Robolectric.buildActivity(ChildUserCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Every tab uses the same name view id, so each label is looked up inside its own tab
        // container.
        TextView history = center.findViewById(R.id.tab1).findViewById(R.id.name);
        TextView works = center.findViewById(R.id.tab3).findViewById(R.id.name);
        assertEquals(center.getString(R.string.child_user_center_tab_history), history.getText().toString());
        assertEquals(center.getString(R.string.child_user_center_tab_works), works.getText().toString());
        assertTrue(works.isSelected());
        assertFalse(history.isSelected());
        // The works tab's page is up, with its row of work entries (empty: the entries' request fails).
        assertTrue(center.findViewById(R.id.llDoWork).isShown());
    }

    @Test
    public void worksTabOpenedByRouteShowsTheStorageBar() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("youku://child/user_center?tab=works"));
        // setClassName makes the intent explicit while keeping the route's data, so the router is
        // not involved.
        intent.setClassName(RuntimeEnvironment.getApplication(), ChildUserCenterActivity.class.getName());
        ChildUserCenterActivity center = Robolectric.buildActivity(ChildUserCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The works and cache tabs show the storage bar, also when the page opens on them.
        assertEquals(View.VISIBLE, center.findViewById(R.id.child_uc_space).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(R.id.child_uc_space_content).getVisibility());
    }
}
