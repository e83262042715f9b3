/*
 * Resolves the series route to an intent and checks that the package manager maps it to
 * ChildPicBookSeriesActivity. It then starts that activity and idles two seconds of main-looper
 * time. With no server to answer, the page must stay open, showing its series RecyclerView and an
 * empty-state layout with a retry Button.
 */
package com.yc.module.common.picturebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.init.task.MtopInitTask;
import com.taobao.android.nav.Nav;
import com.yc.module.common.R;
import com.yc.sdk.module.route.RouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The picture-book series page, opened by its route with a series id, with no server. */
@RunWith(RobolectricTestRunner.class)
public class ChildPicBookSeriesActivityTest {

    @Test
    public void routeOpensSeriesPageWithItsListAndEmptyView() {
        // The network start-up step runs before the route is resolved, as at app start.
        MtopInitTask.init(false);
        String route = RouterUtils.resolveSchema("youku://child/picture_book/series?bookSeriesId=7");
        Intent intent = Nav.from(RuntimeEnvironment.getApplication()).intentForUri(route);
        // Confirms the manifest maps this route's intent to the series activity before the class
        // is set explicitly below.
        assertEquals(ChildPicBookSeriesActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // Setting the class makes Robolectric build exactly this activity with the route's intent
        // and extras.
        intent.setClass(RuntimeEnvironment.getApplication(), ChildPicBookSeriesActivity.class);

        ChildPicBookSeriesActivity page = Robolectric.buildActivity(ChildPicBookSeriesActivity.class, intent).setup().get();
        // Two seconds of main-looper time let the page's load fail and the page settle with no
        // server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The page stays open on its series list and its own empty-state view.
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.pb_series_recycle_view) instanceof RecyclerView);
        // The retry Button is looked up inside the abnormal layout, so it must belong to that
        // empty-state view.
        assertTrue(page.findViewById(R.id.abnormal_layout).findViewById(R.id.child_retry_btn) instanceof Button);
    }
}
