/*
 * Adapter that tracks a single selected row position, starting at -1 for none, and on change
 * refreshes only the previously and newly selected rows; item holders read the position while
 * binding.
 */
package com.dalroria.android.management.avatar;

import android.content.Context;

import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ViewTypeMapper;

public class RadioSelectorAdapter extends CommonAdapter {
    private int selectedPosition = -1;

    public RadioSelectorAdapter(Context context, ViewTypeMapper viewTypeMapper) {
        super(context, viewTypeMapper);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置当前选中的位置
     *
     * @param selectedPosition 设置选中位置
     */
    public void setSelected(int selectedPosition) {
        // Passing the current position does nothing, and a negative value clears the selection
        // while refreshing only the old row.
        if (selectedPosition == this.selectedPosition) {
            return;
        }

        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
        }

        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }

        this.selectedPosition = selectedPosition;
    }


}
