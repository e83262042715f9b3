/*
 * Resuming the delegate must reach a view holder item that sits in a laid-out RecyclerView. An
 * adapter with a single row binds one shared Item into a plain RecyclerViewHolder. An exact 100 by
 * 100 measure and layout attaches that row. resume on a delegate built around a bare Fragment and
 * the list must then call the item's resume exactly once.
 */
package com.yc.sdk.base.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.RecyclerViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerLifeCycleDelegateTest {

    /**
     * Counts resume calls; its other overrides do nothing.
     */
    static class Item extends ChildBaseViewHolder<Object> {
        int resumed;

        @Override
        protected int itemViewId() {
            return 0;
        }

        @Override
        protected void afterViewCreated() {
        }

        @Override
        public void resume() {
            resumed++;
        }
    }

    @Test
    public void resumeReachesTheAttachedItem() {
        final Item item = new Item();
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerViewHolder>() {
            @Override
            public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                // Each row is 100 by 100, the same size as the list, so the single row fits inside
                // the list's bounds after layout.
                view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerViewHolder holder, int position) {
                // Every bind puts the same item into the holder, so item.resumed counts calls that
                // come through any holder.
                holder.setItem(item);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        // The list has no window, so it is measured and laid out directly; without a layout pass a
        // RecyclerView attaches no rows for the delegate to reach.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 100);

        new RecyclerLifeCycleDelegate(new Fragment(), recyclerView).resume();

        assertEquals(1, item.resumed);
    }
}
