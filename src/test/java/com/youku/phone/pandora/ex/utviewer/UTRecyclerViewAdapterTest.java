package com.youku.phone.pandora.ex.utviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.didichuxing.doraemonkit.ui.base.PageIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UT list page's adapter taking tracking events while the page is open. */
@RunWith(RobolectricTestRunner.class)
public class UTRecyclerViewAdapterTest {

    @Test
    public void aNewEventChangesTheListOnlyOnTheMainThread() {
        FloatPageManager.getInstance().init(RuntimeEnvironment.getApplication());
        PageIntent intent = new PageIntent(BaseFloatPage.class);
        intent.tag = "cat_ut_list_tag";
        FloatPageManager.getInstance().add(intent);
        try {
            UTRecyclerViewAdapter adapter = new UTRecyclerViewAdapter(RuntimeEnvironment.getApplication());

            shadowOf(Looper.getMainLooper()).idle();
            adapter.onNewData(new UTEventRecord("Page_Home", 2101, null, null, null, null));
            // The worker has finished once its refresh waits on the main thread.
            long end = System.currentTimeMillis() + 5000;
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.yield();
            }

            // Until the main thread runs, the RecyclerView still sees the count it was told of.
            assertEquals(0, adapter.getItemCount());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, adapter.getItemCount());
        } finally {
            FloatPageManager.getInstance().remove("cat_ut_list_tag");
        }
    }
}
