/*
 * Shows a list of QualityItem names in a RecyclerView and reports taps by position. setData stores
 * the list reference; refreshing the shown rows is left to the caller. inflateViewHolder registers
 * this adapter as the click listener of every row. bindViewHolder tags each row with its position.
 * onClick reads that tag back and passes it to the registered listener, which can pass it to
 * getItem.
 */
package com.youku.player2.plugin.changequality;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.core.R;
import com.youku.player2.util.QualityItem;

import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * When AndroidInstantRuntime.support reports a method's key, that method passes its arguments
     * to ipc$dispatch and returns what it gives. The RecyclerView callbacks reach this check
     * through the public methods they delegate to.
     */
    private static transient IpChange $ipChange;

    private Context mContext = null;
    /**
     * Null until setData is called. While it is null, getItemCount returns 0, getItem returns null
     * and binding does nothing.
     */
    private List<QualityItem> mList = null;

    private OnRecyclerViewItemClickListener onItemClickListener = null;

    private LayoutInflater layoutInflater;

    public QualityAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<QualityItem> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3895")) {
            change.ipc$dispatch("3895", new Object[]{this, list});
            return;
        }
        mList = list;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position, or null if no data has been set.
     */
    public QualityItem getItem(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3848")) {
            return (QualityItem) change.ipc$dispatch("3848", new Object[]{this, position});
        }
        if (mList != null) {
            // Positions outside the list make List.get throw rather than return null.
            return mList.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3903")) {
            change.ipc$dispatch("3903", new Object[]{this, listener});
            return;
        }
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches rows itself. One
     * click listener, this adapter, serves all rows, so rows are told apart only by their tags.
     */
    public QualityViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3884")) {
            return (QualityViewHolder) change.ipc$dispatch("3884", new Object[]{this, parent, viewType});
        }
        View view = layoutInflater.inflate(R.layout.full_func_language_quality_item, parent, false);
        QualityViewHolder holder = new QualityViewHolder(view);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3876")) {
            change.ipc$dispatch("3876", new Object[]{this, v});
            return;
        }
        if (onItemClickListener != null) {
            // The tag holds the position from the latest bind. For example, a row bound at
            // position 2 reports onItemClick(v, 2).
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((QualityViewHolder) holder, position);
    }

    public void bindViewHolder(QualityViewHolder holder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3865")) {
            change.ipc$dispatch("3865", new Object[]{this, holder, position});
            return;
        }
        if (mList != null) {
            QualityItem item = mList.get(position);
            holder.titleView.setText(item.name);
            // Rebinding a recycled row overwrites its tag, so a click always reports the position
            // currently shown in that row.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3857")) {
            return (Integer) change.ipc$dispatch("3857", new Object[]{this});
        }
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Receives the tapped row view and its bound position.
     */
    public static interface OnRecyclerViewItemClickListener {

        public void onItemClick(View view, int position);
    }

    class QualityViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView = null;

        public QualityViewHolder(View itemView) {
            super(itemView);
            // The title TextView is looked up once per holder, not on every bind.
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
