/*
 * Adapter row holder that shows either a Client or a PrioritizedName as one line of text, with
 * size, spacer and margins chosen by the item's runtime type. The adapter calls itemViewId to pick
 * the row layout, then afterViewCreated once to look up the views, then bindView per item.
 * bindView depends on the fields that afterViewCreated fills.
 */
package com.dalroria.android.playback.screening;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.util.PrioritizedName;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.youku.multiscreen.Client;
import com.dalroria.android.R;

public class ScreeningComponentItemViewHolder extends BaseAdapterItem {
    private static transient IpChange $ipChange;
    /**
     * Spacer view shown for PrioritizedName rows and hidden for Client rows.
     */
    private View itemSpace;
    private TextView text;

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11038")) {
            return ((Integer) change.ipc$dispatch("11038", new Object[]{this})).intValue();
        }
        return R.layout.child_screening_component_item;
    }

    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10759")) {
            change.ipc$dispatch("10759", new Object[]{this});
            return;
        }
        this.itemSpace = findById(R.id.item_space);
        this.text = (TextView) findById(R.id.child_screening_item_text);
    }

    @Override
    public void bindView(Object item, CommonAdapter commonAdapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10760")) {
            change.ipc$dispatch("10760", new Object[]{this, item, commonAdapter});
            return;
        }

        // Client rows use 14 sp text, no spacer and zero margins. Rows are recycled, so every
        // property set in one branch is reset in the other.
        if (item instanceof Client) {
            this.text.setText(((Client) item).getName());
            this.text.setTextSize(14);
            this.itemSpace.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) this.text.getLayoutParams()).setMargins(0, 0, 0, 0);
        } else if (item instanceof PrioritizedName) {
            this.text.setText(((PrioritizedName) item).getName());
            this.text.setTextSize(18);

            itemSpace.setVisibility(View.VISIBLE);
            // indexOf compares with equals and returns the first match. So only an item equal to
            // the list's first entry gets no top margin; every later one is pushed down by 12 dp
            // converted to pixels.
            if (commonAdapter.getItems().indexOf(item) != 0) {
                ((LinearLayout.LayoutParams) this.text.getLayoutParams()).setMargins(0, ScreenUtils.dip2px(12.0F), 0, 0);
            } else {
                ((LinearLayout.LayoutParams) this.text.getLayoutParams()).setMargins(0, 0, 0, 0);
            }
        }
        // Runs after both branches, so every item gets this colour, with blue if parsing fails.
        // For an item that is neither type, the text, size and margins stay as the recycled view
        // last had them.
        text.setTextColor(ColorUtil.parseColorOrDefault("#E61994FF", Color.BLUE));
    }
}
