package com.yc.buss.brandstardetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.yc.module.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A star's page from its link, answered by the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChildStarDetailActivityTest {

    @After
    public void serverOff() {
        // The other tests expect the app's servers to be unreachable.
        Servers.clear();
    }

    /** The related star's card lies under its section's title, not beside it, and its tap opens that star's page. */
    @Test
    public void relatedStarSitsUnderItsTitleAndOpensItsPage() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        Activity page = Screens.open(new Intent(Intent.ACTION_VIEW, Uri.parse("youku_child://cartoon_star_detail?starId=401")));
        View root = page.getWindow().getDecorView();
        Screens.waitFor(root, "Hello Words");
        RecyclerView list = page.findViewById(R.id.page_recycler_container);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.waitFor(root, "Rocky");

        View familyRow = (View) page.findViewById(R.id.family_title).getParent();
        View rocky = Screens.find(root, "Rocky");
        assertTrue(((View) rocky.getParent()).getTop() >= familyRow.getBottom());
        Screens.tap(rocky);
        Screens.idle();
        assertEquals("402", Screens.next(page).getData().getQueryParameter("starId"));
    }
}
