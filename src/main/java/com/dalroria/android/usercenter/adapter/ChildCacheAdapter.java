/*
 * RecyclerView adapter that shows a TaskCache of DownloadTask2 entries, all using one
 * CacheItemHolder layout. setItems replaces the whole list, while addItem and removeItem change
 * single tasks by id and send matching fine-grained notifications. Delete mode is kept in the
 * adapter and copied onto each task just before it is bound, so toggling it redraws every row.
 */
package com.dalroria.android.usercenter.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.R;
import com.dalroria.android.usercenter.cache.TaskCache;
import com.dalroria.android.usercenter.model.DownloadTask2;
import com.dalroria.android.usercenter.viewholder.CacheItemHolder;

import java.util.List;

public class ChildCacheAdapter extends RecyclerView.Adapter {

    private TaskCache items = new TaskCache();

    private View.OnClickListener onClickListener;
    private boolean deleteMode;
    private @CacheItemType
    int viewType;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return newItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        fillItemHolder((CacheItemHolder) holder, position);
    }

    public ChildCacheAdapter(@CacheItemType int viewType) {
        this.viewType = viewType;
    }

    public void setItems(List<DownloadTask2> items) {
        this.items.replaceAll(items);
        notifyDataSetChanged();
    }

    /**
     *  移除单一任务
     */
    public void removeItem(DownloadTask2 task){
        if(task==null)return;
        // The index must be read before removal. Afterwards, positions from i onward are rebound
        // so holders get their new position. For example, removing index 2 of 5 leaves 4 items and
        // rebinds positions 2 and 3, while removing the last item leaves nothing to rebind.
        int i = items.indexOfTaskId(task.id);
        items.remove(task.id);
        if (i >= 0) {
            notifyItemRemoved(i);
            //避免刷不到最后一位
            int itemCount = items.size();
            if(i!=itemCount)notifyItemRangeChanged(i, itemCount - i);
        }
    }

    /**
     *  添加任务，新增时返回 -1，已存在时返回其位置
     */
    public int addItem(DownloadTask2 task){
        if(task==null){
            return -1;
        }
        // When addOrUpdate reports true, the index is looked up after insertion so the
        // notification uses the task's actual position.
        if(items.addOrUpdate(task)){
            notifyItemInserted(items.indexOfTaskId(task.id));
            return -1;
        }else {
            // 已存在
            return items.indexOfTaskId(task.id);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the type given to the constructor, so one adapter instance never
        // mixes video and book rows.
        return viewType;
    }

    public CacheItemHolder newItemHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_center_cache_item, viewGroup, false);
        CacheItemHolder holder = new CacheItemHolder(view, viewType);
        holder.setOnClickListener(onClickListener);
        return holder;
    }

    public void fillItemHolder(CacheItemHolder holder, int position) {
        DownloadTask2 taskAt = items.getTaskAt(position);
        if (taskAt != null) {
            // The holder reads the delete flag from the task, which is why it is written here on
            // each bind.
            taskAt.isDeleteMode = deleteMode;
            holder.bindItem(items.getTaskAt(position), position);
        } else {
            Log.e("ChildCacheAdapter", "The CacheItem of position" + position + "is null");
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void enableDeleteMode() {
        this.deleteMode = true;
        notifyDataSetChanged();
    }

    public void disableDeleteMode() {
        this.deleteMode = false;
        notifyDataSetChanged();
    }

    public @interface CacheItemType {
        int CACHE_ITEM_TYPE_VIDEO = 0;
        int CACHE_ITEM_TYPE_BOOK = 1;
    }
}
