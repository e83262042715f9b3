/*
 * Renders one section in one of two ways, chosen by the config's layout type. Type 0 binds the
 * section's first item through the inherited model, view and presenter; any other type replaces
 * the items of the nested InnerAdapter. With no config, nothing is drawn.
 */
package com.youku.player2.plugin.newarch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youku.player2.plugin.newarch.InnerAdapter.InnerAdapter;
import com.youku.player2.plugin.newarch.data.ItemData;
import com.youku.player2.plugin.newarch.data.ItemSection;

public class RecyclerViewHolder extends BaseViewHolder {

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 根据布局形式，渲染不同内容
     */
    public void bindComponent(ItemSection component) {
        if (getComponentConfig() != null) {
            // Layout type 0 matches the default holder that RecyclerAdapter creates with its MVP
            // parts already bound.
            if (getComponentConfig().getLayoutType() == 0) {
                bindPresenterModel(component);
            } else {
                bindInnerItems(component);
            }
        }

    }

    /**
     * 列表组件渲染
     */
    private void bindInnerItems(ItemSection component) {
        // For non-zero layout types RecyclerAdapter inflates a RecyclerView as itemView, so this
        // cast holds for holders it built.
        RecyclerView recyclerView = (RecyclerView) itemView;
        if (recyclerView.getAdapter() instanceof InnerAdapter) {
            InnerAdapter innerAdapter = (InnerAdapter) recyclerView.getAdapter();
            innerAdapter.setItems(component.getItemList());
            // Rebinds every inner item, since the whole list may have changed.
            innerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 普通组件渲染
     */
    public void bindPresenterModel(ItemSection component) {
        if (getPresenter() != null && component != null) {
            // Only the first item is used; a null or empty list leaves the previous data on
            // screen.
            if (component.getItemList() != null && component.getItemList().size() > 0) {
                ItemData data = (ItemData) component.getItemList().get(0);
                bindData(data);
                // bindModel runs after bindData, so the model has already parsed the new item.
                getPresenter().bindModel(getModel());
            }
        }
    }
}
