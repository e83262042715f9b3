/*
 * Generic presenter base that keeps its view, player context and holder through setters; bindModel
 * and trackExposure are empty hooks for subclasses to override.
 */
package com.youku.player2.plugin.newarch.mvp;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.oneplayer.PlayerContext;

public abstract class BasePresenter2<V extends BaseView2, M extends BaseModel> {

    protected V view;

    private PlayerContext playerContext;

    private RecyclerView.ViewHolder viewHolder = null;


    public void setView(V view_) {
        view = view_;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder_) {
        viewHolder = viewHolder_;
    }

    public void setPlayerContext(PlayerContext playerContext_) {
        playerContext = playerContext_;
    }

    /**
     * InnerViewHolder calls this with the holder's model on each bind.
     */
    public void bindModel(@NonNull M model) {
    }


    /**
     * ExposureTracker calls this for rows visible enough to count.
     */
    public void trackExposure() {
    }
}
