package com.youku.player2.arch.sherlock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.arch.sherlock.plugin.PluginItem;
import com.dalroria.android.R;

import java.util.List;

/**
 * Holds the adapters for the floating view's pages. FloatViewPresenter$1 refills them whenever a
 * page is selected.
 */
public class FloatViewPresenter {
    private static transient IpChange $ipChange;
    private Context mContext;
    LogItemRVAdapter logItemAdapter;
    LogListAdapter logListAdapter;
    LogListAdapter tenItemAdapter;
    private View.OnClickListener itemClickListener;

    /**
     * Adapter for the plugin list. Each row shows a title, and its selected state mirrors
     * PluginItem.selected.
     */
    public class LogItemRVAdapter extends RecyclerView.Adapter {
        private static transient IpChange $ipChange;
        private List<PluginItem> mItems;
        FloatViewPresenter presenter;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindViewHolder((LogItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.createItemViewHolder(parent, viewType);
        }

        /**
         * Keeps the list reference as given and does not refresh the view. Callers must call
         * notifyDataSetChanged afterwards, as the page listener does.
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
            // LogItemViewHolder is an inner class of the presenter, so it has to be built through
            // the presenter instance.
            LogItemViewHolder holder = presenter.new LogItemViewHolder(v);
            return holder;
        }

        public void bindViewHolder(LogItemViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "26060")) {
                $ipChange.ipc$dispatch("26060", new Object[]{this, holder, position});
                return;
            }
            // position is bounded by getItemCount, so mItems is non-null here whenever any rows
            // exist.
            PluginItem item = mItems.get(position);
            holder.titleView.setText(item.title);
            holder.titleView.setSelected(item.selected);
            // Every row shares one click listener, so the tag is what carries the row's item to
            // it.
            holder.titleView.setTag(item);
            holder.titleView.setOnClickListener(presenter.itemClickListener);
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "26059")) {
                return (int) $ipChange.ipc$dispatch("26059", new Object[]{this});
            }
            // A null list counts as empty instead of failing.
            return mItems != null ? mItems.size() : 0;
        }
    }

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
     * Adapter for log entries. It backs both logListAdapter and tenItemAdapter.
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
            // Shows getDisplayText, not the title that the plugin list shows.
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
}
