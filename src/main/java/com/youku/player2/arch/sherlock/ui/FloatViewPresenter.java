/*
 * Supplies the list adapters, row holders and page-change listener behind a three-page floating
 * view built on a ViewPager. When a page is selected, PageRefreshListener pulls items from the
 * PluginManager2 singleton and picks the matching adapter on its presenter. It stores the items
 * with setData and calls notifyDataSetChanged, after which RecyclerView asks that adapter for its
 * count, holders and bindings. Each adapter and the listener reach the presenter through their own
 * presenter field, which has to be set before use, because holders are created through it and the
 * row click listener is read from it. Throughout, a method whose key AndroidInstantRuntime reports
 * as supported is handed to $ipChange, and its own body is skipped.
 */
package com.youku.player2.arch.sherlock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.arch.sherlock.plugin.PluginItem;
import com.youku.player2.arch.sherlock.plugin.PluginManager2;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the adapters for the floating view's pages. PageRefreshListener refills them whenever a
 * page is selected.
 */
public class FloatViewPresenter {
    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * Backs page 0 with every plugin, while logListAdapter backs page 1 and tenItemAdapter backs
     * page 2, each filled by PageRefreshListener.onPageSelected; a null adapter simply makes that
     * page's refresh a no-op.
     */
    LogItemRVAdapter logItemAdapter;
    LogListAdapter logListAdapter;
    LogListAdapter tenItemAdapter;
    /**
     * Shared by every title row in LogItemRVAdapter; each row carries its PluginItem as the view
     * tag, so this one listener can read the clicked row's item from the view it receives.
     */
    private View.OnClickListener itemClickListener;

    /**
     * Shows one clickable title row per PluginItem, with the item's selected flag mirrored onto
     * the title view.
     */
    public class LogItemRVAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;
        private List<PluginItem> mItems;
        FloatViewPresenter presenter;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder hands out only holders from
            // createItemViewHolder.
            this.bindViewHolder((LogItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later edits to that list appear
         * after the next notifyDataSetChanged; null leaves the adapter with zero rows.
         */
        public void setData(List<PluginItem> items) {
            if (AndroidInstantRuntime.support($ipChange, "26062")) {
                $ipChange.ipc$dispatch("26062", new Object[]{this, items});
            } else {
                mItems = items;
            }
        }

        public LogItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "26061")) {
                return (LogItemViewHolder) $ipChange.ipc$dispatch("26061", new Object[]{this, parent, viewType});
            }
            // presenter must be set before any row is created, since it builds the holder here.
            // Because the parent is null, layout params from the item XML root are not applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sherlock_log_item, null);
            LogItemViewHolder holder = presenter.new LogItemViewHolder(v);
            return holder;
        }

        public void bindViewHolder(LogItemViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "26060")) {
                $ipChange.ipc$dispatch("26060", new Object[]{this, holder, position});
                return;
            }
            // RecyclerView binds only positions below getItemCount, so mItems is non-null here: a
            // null list reports a count of 0.
            PluginItem item = mItems.get(position);
            holder.titleView.setText(item.title);
            holder.titleView.setSelected(item.selected);
            // Rebinding a recycled row overwrites the tag, so the tag always matches the item
            // currently shown in that row.
            holder.titleView.setTag(item);
            holder.titleView.setOnClickListener(presenter.itemClickListener);
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "26059")) {
                return (int) $ipChange.ipc$dispatch("26059", new Object[]{this});
            }
            return mItems != null ? mItems.size() : 0;
        }
    }

    /**
     * As an inner class it needs an enclosing FloatViewPresenter instance, which is why the
     * adapters create it with presenter.new.
     */
    private class LogItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public LogItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
        }
    }

    public class LogListViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;

        public LogListViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.content_view);
        }
    }

    /**
     * Shows one read-only text row per PluginItem; unlike LogItemRVAdapter, it attaches no tag and
     * no click listener.
     */
    public class LogListAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;
        private List<PluginItem> mItems;
        FloatViewPresenter presenter;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((LogListViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        public void setData(List<PluginItem> items) {
            if (AndroidInstantRuntime.support($ipChange, "26069")) {
                $ipChange.ipc$dispatch("26069", new Object[]{this, items});
            } else {
                mItems = items;
            }
        }

        public LogListViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "26067")) {
                return (LogListViewHolder) $ipChange.ipc$dispatch("26067", new Object[]{this, parent, viewType});
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sherlock_list_item_view, null);
            LogListViewHolder holder = presenter.new LogListViewHolder(v);
            return holder;
        }

        public void bindViewHolder(LogListViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "26065")) {
                $ipChange.ipc$dispatch("26065", new Object[]{this, holder, position});
                return;
            }
            PluginItem item = mItems.get(position);
            // getDisplayText supplies the whole row text; as in the title adapter, mItems is
            // non-null here because a null list gives a count of 0.
            holder.contentView.setText(item.getDisplayText());
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "26064")) {
                return (int) $ipChange.ipc$dispatch("26064", new Object[]{this});
            }
            return mItems != null ? mItems.size() : 0;
        }
    }

    /**
     * Static, so it holds no implicit presenter reference; presenter must be assigned before any
     * selection of positions 0 to 2, or onPageSelected throws when it reads the adapters.
     */
    public static class PageRefreshListener implements ViewPager.OnPageChangeListener {
        private static transient IpChange $ipChange;
        FloatViewPresenter presenter;

        /**
         * Scroll state and scroll offsets are ignored; only a page selection triggers a refresh.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (AndroidInstantRuntime.support($ipChange, "26049")) {
                $ipChange.ipc$dispatch("26049", new Object[]{this, state});
                return;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (AndroidInstantRuntime.support($ipChange, "26050")) {
                $ipChange.ipc$dispatch("26050", new Object[]{this, position, positionOffset, positionOffsetPixels});
                return;
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (AndroidInstantRuntime.support($ipChange, "26053")) {
                $ipChange.ipc$dispatch("26053", new Object[]{this, position});
                return;
            }
            // Page 0 gets the full plugin list unfiltered, so it lists every plugin, selected or
            // not.
            if (position == 0) {
                List<PluginItem> logItems = PluginManager2.getInstance().getPlugins();
                if (presenter.logItemAdapter != null) {
                    presenter.logItemAdapter.setData(logItems);
                    presenter.logItemAdapter.notifyDataSetChanged();
                }
            } else if (position == 1) {
                // Page 1 shows items of types 2 and 3, limited to the titles of the currently
                // selected plugins; for example, with plugins A (selected), B and C (selected),
                // filterPlugins receives [2, 3] and ["A", "C"].
                List<PluginItem> debugLogs = null;
                List<PluginItem> allPlugins = PluginManager2.getInstance().getPlugins();
                List<String> selectedNames = new ArrayList<>();
                // A null plugin list leaves selectedNames empty, and filterPlugins is still called
                // with the empty list.
                if (allPlugins != null) {
                    for (PluginItem item : allPlugins) {
                        if (item.selected) {
                            selectedNames.add(item.getTitle());
                        }
                    }
                }
                List<Integer> types = new ArrayList<>();
                types.add(Integer.valueOf(2));
                types.add(Integer.valueOf(3));
                debugLogs = PluginManager2.getInstance().filterPlugins(types, selectedNames);
                // With no adapter, the computed list is dropped; it is computed again the next
                // time this page is selected.
                if (presenter.logListAdapter != null) {
                    presenter.logListAdapter.setData(debugLogs);
                    presenter.logListAdapter.notifyDataSetChanged();
                }
            } else if (position == 2) {
                // Page 2 asks only for type 10 and passes null names, so no title restriction is
                // requested; any position other than 0, 1 or 2 changes nothing.
                List<PluginItem> tenItems = null;
                List<Integer> types = new ArrayList<>();
                types.add(Integer.valueOf(10));
                tenItems = PluginManager2.getInstance().filterPlugins(types, null);
                if (presenter.tenItemAdapter != null) {
                    presenter.tenItemAdapter.setData(tenItems);
                    presenter.tenItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
