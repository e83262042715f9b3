/*
 * One row of the language panel. It shows the item's name, hides the divider under the last row,
 * shows the VIP tag only for a name equal to "1080P" ignoring case, and marks the title selected
 * when its position equals the panel's selection. It reads the panel through the adapter tag, so
 * the adapter must be tagged with a ChildLanguageView.
 */
package com.yc.module.player.plugin.language;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.module.player.R;
import com.yc.module.player.util.PrioritizedName;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;

public class PlayerLanguageViewHolder extends BaseAdapterItem<Object> {
    private TextView tvTitle = null;
    private ImageView divider = null;
    private ImageView vipTag = null;

    @Override
    public int itemViewId() {
        return R.layout.child_plugin_language_item;
    }

    @Override
    public void afterViewCreated() {
        tvTitle = (TextView) findById(R.id.name);
        vipTag = (ImageView) findById(R.id.vip_tag);
        divider = (ImageView) findById(R.id.divider);
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        ChildLanguageView languageView = (ChildLanguageView) adapter.getTag();
        // Only non-compact panels get vertical padding; ChildLanguagePlugin passes true in both
        // constructor branches, so its rows skip this.
        if (!languageView.isCompact()) {
            tvTitle.setPadding(0, tvTitle.getResources().getDimensionPixelSize(R.dimen.child_player_plugin_quality_item_padding),
                    0, tvTitle.getResources().getDimensionPixelSize(R.dimen.child_player_plugin_quality_item_padding));
        }

        String name=null;
        // PrioritizedName items show their name, and anything else, such as the plugin's plain
        // strings, shows its toString().
        if(data instanceof PrioritizedName){
            PrioritizedName prioritizedName = (PrioritizedName) data;
            name=prioritizedName.getName();
        }else{
            name=data.toString();
        }
        tvTitle.setText(name);
        view.setTag(viewPosition);
        // With 3 rows, position 2 is the last one and its divider is hidden.
        if (viewPosition == adapter.getItemCount() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        if("1080P".equalsIgnoreCase(name)){
            vipTag.setVisibility(View.VISIBLE);
        }else{
            vipTag.setVisibility(View.GONE);
        }
        if (viewPosition == languageView.getSelection()) {
            tvTitle.setSelected(true);
        } else {
            tvTitle.setSelected(false);
        }
    }
}
