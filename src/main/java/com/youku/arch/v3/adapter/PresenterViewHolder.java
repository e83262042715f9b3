package com.youku.arch.v3.adapter;

import android.view.View;

import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v3.IItem;
import com.youku.arch.v3.util.ViewUtil2;
import com.youku.arch.v3.view.IContract;
import com.youku.arch.v3.view.render.GenericRenderConfig;

/**
 * The holder of an MVP item: its presenter is made by name from the view type's config (presenter, model and view
 * classes) over the holder's view, with the holder as its event handler, and each bound item goes to the presenter.
 */
public class PresenterViewHolder extends VBaseHolder<IItem<ItemValue>, GenericRenderConfig> {

    private IContract.Presenter<IItem<ItemValue>, ?> presenter;

    public PresenterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate() {
        ViewTypeConfig config = getViewTypeConfig();
        if (config != null) {
            presenter = (IContract.Presenter<IItem<ItemValue>, ?>) ViewUtil2.newInstance(getClass().getClassLoader(),
                    config.getPresent(), config.getModel(), config.getView(), itemView, this, null);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData() {
        if (presenter != null && getData() != null) {
            presenter.init(getData());
        }
    }
}
