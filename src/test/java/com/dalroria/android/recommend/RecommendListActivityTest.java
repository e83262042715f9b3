/*
 * Checks that the recommend-list route reaches RecommendListActivity, and that the activity's two
 * tabs behave. The route is resolved by RouterUtils, Nav turns it into an intent, and the package
 * manager confirms that the manifest maps it to this activity. The activity is then built with
 * that intent and its tabs are checked: their labels, the first tab selected at start, and the
 * selection moving to the second tab on a click.
 */
package com.dalroria.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dalroria.android.R;
import com.taobao.android.nav.Nav;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommend list (shows and books tabs), opened by its route as the router hands it on. */
@RunWith(RobolectricTestRunner.class)
public class RecommendListActivityTest {

    @Test
    public void routeOpensListWithShowAndBookTabs() {
        // Logged in, the router hands the page this intent (logged out it asks for sign-in first).
        String route = RouterUtils.resolveSchema("youku://child/recommend_list");
        Intent intent = Nav.from(RuntimeEnvironment.getApplication()).intentForUri(route);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // A null ResolveInfo means no intent filter matches the route, so the message names the
        // route that failed.
        assertNotNull("no screen for " + route, target);
        assertEquals(RecommendListActivity.class.getName(), target.activityInfo.name);
        // The component is set explicitly so that Robolectric builds this exact class, while the
        // route's data stays on the intent.
        intent.setClass(RuntimeEnvironment.getApplication(), RecommendListActivity.class);

        RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, intent).setup().get();
        // Idling runs the work the activity posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView show = list.findViewById(R.id.tab1).findViewById(R.id.name);
        TextView book = list.findViewById(R.id.tab2).findViewById(R.id.name);
        assertEquals(list.getString(R.string.black_list_tab_show), show.getText().toString());
        assertEquals(list.getString(R.string.black_list_tab_book), book.getText().toString());
        assertTrue(show.isSelected());
        assertFalse(book.isSelected());

        // After the click, the looper is idled again so that any posted selection change applies
        // before the asserts.
        list.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(book.isSelected());
        assertFalse(show.isSelected());
    }
}
