/*
 * RecyclerView adapter that shows a list of RequestInfo records, each bound to one
 * MtopResponseViewHolder inflated from item_response. Callers add or clear records through
 * addRequest, addRequests and clear. Each of those mutates the backing list and then refreshes the
 * whole list, so the view always reflects the list's current order.
 */
package com.youku.phone.pandora.ex.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.onearchdev.db.bean.RequestInfo;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.viewholder.MtopResponseViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MtopResponseAdapter extends RecyclerView.Adapter {

    /**
     * Newest-first when filled by addRequest, since that method prepends, while addRequests
     * appends, so a bulk load lands after any single entries already present.
     */
    private LinkedList<RequestInfo> items = new LinkedList<>();



    /**
     * The cast holds because onCreateViewHolder only ever creates MtopResponseViewHolder
     * instances, so any other holder type would throw here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((MtopResponseViewHolder) viewHolder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createResponseViewHolder(viewGroup, i);
    }

    @NonNull
    public MtopResponseViewHolder createResponseViewHolder(@NonNull ViewGroup viewGroup, int i) {


        // attachToRoot is false because RecyclerView attaches the row itself, and attaching here
        // would add the view to the parent twice.
        return new MtopResponseViewHolder(LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_response,
                viewGroup,
                false));
    }

    public void bindViewHolder(@NonNull MtopResponseViewHolder responseViewHolder,
                               int i) {
        // With an empty list nothing is bound, so the holder keeps whatever it last showed.
        if (items.size() > 0) {
            responseViewHolder.bind(items.get(i));
        }
    }



    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void addRequest(RequestInfo requestInfo) {
        // A full notifyDataSetChanged rebinds every row rather than animating a single insert at
        // position 0.
        items.addFirst(requestInfo);
        notifyDataSetChanged();
    }

    public void addRequests(List<RequestInfo> requestInfos) {
        items.addAll(requestInfos);
        notifyDataSetChanged();
    }

    public void clear(){
        this.items.clear();
        notifyDataSetChanged();
    }
}
