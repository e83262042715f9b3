/*
 * Binds one row of the screening picker list, showing either a device (Client) or a
 * prioritized-name entry in one shared text view. afterViewCreated must run before bindView,
 * because bindView writes to the views it looks up. Rows are reused between both kinds of data, so
 * each of the two branches resets text size, spacer visibility and margins itself.
 */
package com.yc.module.player.screening;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;
import com.yc.module.player.util.PrioritizedName;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.youku.multiscreen.Client;

public class ScreeningComponentItemViewHolder extends ChildBaseViewHolder {
    private TextView text;
    private View itemSpace;

    @Override
    public int itemViewId() {
        return R.layout.child_screening_component_item;
    }

    @Override
    public void afterViewCreated() {
        itemSpace = findById(R.id.item_space);
        text = (TextView) findById(R.id.child_screening_item_text);
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        if (data instanceof Client) {
            text.setText(((Client) data).getName());
            // Device rows are compact: smaller text, spacer hidden, no margins.
            text.setTextSize(14);
            itemSpace.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else if (data instanceof PrioritizedName) {
            text.setText(((PrioritizedName) data).getName());
            text.setTextSize(18);
            itemSpace.setVisibility(View.VISIBLE);
            // Only entries after the first in the adapter's list get a 12dp top gap. indexOf finds
            // the first equal element, so a duplicate of the first entry also gets a zero margin.
            if (adapter.getData().indexOf(data) != 0) {
                ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(0, ScreenUtils.dip2px(12), 0, 0);
            } else {
                ((LinearLayout.LayoutParams) text.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
        // Runs for every data type, including types neither branch handles, with Color.BLUE passed
        // as the fallback colour.
        text.setTextColor(ColorUtil.parseColorOrDefault("#E61994FF", Color.BLUE));
    }
}
