package com.dalroria.android.Favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.PlayHistory.CollectManager;
import com.dalroria.android.PlayHistory.NetBeans.CollectListResult;
import com.dalroria.android.Utils.FrescoUtils;
import com.yc.module.player.data.DetailUriInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Playing a favourite: a tap on a favourites row opens the kids' player for that show and video. */
@RunWith(RobolectricTestRunner.class)
public class AllCollectPageAdapterTest {

    @Test
    public void tapOnAFavouriteOpensThePlayerForIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrescoUtils.initFresco(page); // the rows' SimpleDraweeViews need Fresco set up
        // Not logged in: the favourite goes to the local table, and the favourites list reads it.
        String run = "t" + System.nanoTime();
        CollectManager.addCollect(page, run + "show", "Show", run + "vid", "video", "res:///1", "Ep 1");
        final List<BaseItemInfo> rows = new ArrayList<>();
        CollectManager.loadCollects(page, 1, 200, (success, result, code) -> {
            for (CollectListResult.Data data : result.data) {
                BaseItemInfo<CollectListResult.Data> row = new BaseItemInfo<CollectListResult.Data>() {
                    @Override
                    public int getViewType() {
                        return 0;
                    }
                };
                row.setData(data);
                rows.add(row);
            }
        });

        // Wired as AllCollectPageFragment wires its grid: its host activities, on the support
        // library's AppCompat, cannot start under the androidx resources that the build links.
        RecyclerView grid = new RecyclerView(page);
        grid.setLayoutManager(new GridLayoutManager(page, 3));
        AllCollectPageAdapter adapter = new AllCollectPageAdapter(page);
        grid.setAdapter(adapter);
        adapter.setItems(rows);
        page.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(page).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("com.dalroria.android.playback.ChildPlayerActivity",
                page.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        DetailUriInfo info = DetailUriInfo.parseIntent(open);
        assertEquals("MODE_VID", info.getMode());
        assertEquals(run + "vid", info.getVideoId());
        assertEquals(run + "show", info.getShowId());
    }
}
