/*
 * A RecyclerView adapter that keeps its own copy of event records and shows each record's event
 * id, page name and time in a row. As a monitor observer it adds new records at the front and
 * empties itself on clear, but only while the float page tagged "cat_ut_list_tag" exists; updates
 * at other times are ignored. Tapping a row opens the "cat_ut_detail" float page and passes it the
 * tapped record. setData loads a snapshot of the monitor's list.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.didichuxing.doraemonkit.ui.base.PageIntent;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.UtDetailPage;

import java.util.LinkedList;

import tech.ralvevan.pandora.util.SimpleTask;

public class UTRecyclerViewAdapter extends RecyclerView.Adapter implements UTPluginMonitor.DataChangeObserver {
    private final Context mContext;
    /**
     * A separate list from the monitor's, filled by setData and by the observer callbacks.
     */
    private LinkedList<UTEventRecord> mData = new LinkedList<>();

    public UTRecyclerViewAdapter(@NonNull Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        fillViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @NonNull
    public ItemViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ut_check_tool_float_list_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(itemView);

        return holder;
    }

    public void fillViewHolder(@NonNull ItemViewHolder holder, int position) {
        // A position outside the list leaves the holder showing whatever it had before.
        if (position >=0 && mData != null && position < mData.size()) {
            holder.bindRecord(mData.get(position));
        }
    }

    @Override
    public void onNewData(final UTEventRecord record) {
        // Records that arrive while the list page is absent are not added here.
        if (!isPageShowing()){
            return;
        }

        new SimpleTask<>(new SimpleTask.Callback<Void, Void>() {

            @Override
            public Void doInBackground(Void[] params) {
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                // New records go at the front to match the monitor's newest-first order. This list
                // is not capped at 50 like the monitor's. The insert and the refresh both run here
                // on the main thread, where the RecyclerView reads the list.
                mData.addFirst(record);
                notifyDataSetChanged();
            }
        }).execute();

    }

    @Override
    public void onDataCleared() {
        // Unlike onNewData, this clears the list directly on the caller's thread.
        if (!isPageShowing()){
            return;
        }
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    private boolean isPageShowing() {
        // Checks only that a page is registered under the tag, not that it is on screen.
        BaseFloatPage floatPage = FloatPageManager.getInstance().getFloatPage("cat_ut_list_tag");
        return floatPage != null;
    }

    /**
     * Appends to the current contents rather than replacing them. Elements are copied across, so
     * later monitor changes arrive only through the observer callbacks.
     */
    public void setData(LinkedList<UTEventRecord> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView eventIdView;
        private final TextView pageNameView;
        private final TextView time;
        private UTEventRecord record;

        public ItemViewHolder(View root) {
            super(root);
            // Expects the row root to be a ViewGroup whose first three children are the id, page
            // name and time TextViews, in that order.
            ViewGroup vg = (ViewGroup) root;
            eventIdView = (TextView) vg.getChildAt(0);
            pageNameView = (TextView) vg.getChildAt(1);
            time = (TextView) vg.getChildAt(2);
            // The listener reads the record field when clicked, so a recycled holder opens
            // whichever record it was last bound to.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageIntent pageIntent = new PageIntent(UtDetailPage.class);
                    pageIntent.mode = 1;
                    pageIntent.tag = "cat_ut_detail";
                    FloatPageManager.getInstance().add(pageIntent);

                    // The record is passed only if the manager returns a UtDetailPage for the tag
                    // right after the add.
                    UtDetailPage utDetailPage = getFloatPage();
                    if (utDetailPage != null) {
                        utDetailPage.setData(record);
                    }
                }
            });
        }

        public void bindRecord(UTEventRecord data) {
            // The record is stored before the null checks, so a click still passes the bound
            // record even when the views are not filled.
            this.record = data;
            if (pageNameView == null || time == null || data == null) {
                return;
            }
            eventIdView.setText(String.valueOf(data.eventId));
            pageNameView.setText(data.pageName);
            time.setText(data.time);
        }

        private UtDetailPage getFloatPage() {
            BaseFloatPage page = FloatPageManager.getInstance().getFloatPage("cat_ut_detail");
            if (page != null && page instanceof UtDetailPage) {
                return (UtDetailPage) page;
            }

            return null;
        }
    }
}
