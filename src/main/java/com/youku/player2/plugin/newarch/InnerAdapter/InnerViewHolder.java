/*
 * Row holder for InnerAdapter that runs the base binding for an item, then forwards the holder's
 * model to its presenter when one exists.
 */
package com.youku.player2.plugin.newarch.InnerAdapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.youku.player2.plugin.newarch.BaseViewHolder;
import com.youku.player2.plugin.newarch.data.ItemData;

public class InnerViewHolder extends BaseViewHolder {


    public InnerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The presenter is optional; without one only the base binding runs.
     */
    public void bindData(@NonNull ItemData itemData) {
        super.bindData(itemData);

        if (getPresenter() == null)
            return;

        // Runs after super.bindData, so the presenter receives the model as it stands once the
        // base binding has finished.
        getPresenter().bindModel(getModel());
    }
}
