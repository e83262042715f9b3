/*
 * Holds one component's model, view and presenter and wires them together for RecyclerView.
 * bindConfig stores the component config and, only when its flag is true, takes the presenter,
 * view and model from it. bindData then links presenter and view both ways, gives both the player
 * context or its activity, and hands the item data to the model to parse. setPlayerContext must be
 * called before bindData for the context to reach the presenter and view.
 */
package com.youku.player2.plugin.newarch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.oneplayer.PlayerContext;
import com.youku.player2.plugin.newarch.data.ItemData;
import com.youku.player2.plugin.newarch.config.IComponentConfig;
import com.youku.player2.plugin.newarch.mvp.BaseModel;
import com.youku.player2.plugin.newarch.mvp.BasePresenter2;
import com.youku.player2.plugin.newarch.mvp.BaseView2;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseModel model;

    private BasePresenter2 presenter;

    private BaseView2 view;

    private IComponentConfig componentConfig;

    private PlayerContext playerContext;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setPlayerContext(@NonNull PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    public BaseModel getModel() {
        return model;
    }

    public void setModel(@NonNull BaseModel model) {
        this.model = model;
    }

    public BasePresenter2 getPresenter() {
        return presenter;
    }

    public void setPresenter(@NonNull BasePresenter2 presenter) {
        this.presenter = presenter;
    }

    public void bindItem(@NonNull BaseView2 view) {
        this.view = view;
        if (itemView != null) {
            view.initView(itemView);
        }
    }

    public IComponentConfig getComponentConfig() {
        return componentConfig;
    }

    /**
     * The flag is a boxed Boolean, so null throws NullPointerException on unboxing. With false,
     * only the config is kept and the MVP parts stay unset, so bindData then does nothing.
     */
    public void bindConfig(@NonNull IComponentConfig config, Boolean isActivityLifeCycleBinded) {
        componentConfig = config;
        if (isActivityLifeCycleBinded) {
            bindComponents();
        }
    }

    /**
     * 绑定对应组件的M,V,P
     */
    private void bindComponents() {
        // The presenter is set first, then the view, whose initView runs at once on itemView, then
        // the model.
        if (componentConfig != null) {
            setPresenter(componentConfig.getPresenter());
            bindItem(componentConfig.getView());
            setModel(componentConfig.getModel());
        }
    }

    /**
     * 渲染item布局
     */
    protected void bindData(ItemData data) {
        // Each part is optional and skipped when absent; the presenter is linked to the view
        // before the view gets the presenter back.
        if (presenter != null) {
            presenter.setView(view);
            presenter.setViewHolder(this);
            presenter.setPlayerContext(playerContext);

        }
        if (view != null) {
            view.setPresenter(presenter);
            // Without a player context the view receives no activity.
            if(playerContext != null){
                view.setContext(playerContext.getActivity());
            }
        }
        // setItemData comes before parseData so that parsing sees the new item. The presenter is
        // given the model by the caller after this returns.
        if (model != null) {
            model.setItemData(data);
            model.parseData();
        }
    }
}
