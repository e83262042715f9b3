package com.dalroria.android.Classify.fragment;

import static com.dalroria.android.start.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The top list when its request fails: the spinner stops and the failed page with its retry button shows. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyChildFragmentTest {

    @After
    public void serverOff() {
        Servers.clear();
    }

    @Test
    public void aFailedTopListRequestStopsTheLoaderAndShowsTheFailedPage() throws Exception {
        // The local server serves no top-list api, so it answers the request with an error.
        Servers.start();
        MtopInitTask.init(false);
        // Hosted as TopListActivity hosts it, with the same arguments (its AppCompat base can't start here).
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("bgColor", "");
        args.putString("nodeName", "排行榜");
        args.putBoolean("hasTitle", true);
        args.putSerializable("fragmentType", ClassifyChildFragment.CLASSIFY_TYPE.TOPLIST);
        ClassifyChildFragment fragment = new ClassifyChildFragment();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, "fragment_classify_no_tab").commitNow();
        View loading = fragment.getView().findViewById(R.id.classify_child_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            idle();
        }

        assertEquals(View.GONE, loading.getVisibility());
        View retry = fragment.getView().findViewById(R.id.load_failed_btn);
        assertNotNull("no failed page shown", retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
