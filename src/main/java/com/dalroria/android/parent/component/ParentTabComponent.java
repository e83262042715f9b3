/*
 * Binds a TabDTO to a tab item made of an icon, a label and a background image, then restyles it
 * for selected, unselected, enabled and disabled states. The view lookups in afterViewCreated must
 * run before bindView. bindView stores the DTO and tags the root view with this holder, so callers
 * can get the holder back from the view. setSelected and setEnable read the stored DTO for
 * background resources and do nothing until a non-null DTO has been bound.
 */
package com.dalroria.android.parent.component;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.yc.childpbplayer.R;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.parent.dto.TabDTO;

public class ParentTabComponent extends ChildBaseViewHolder<TabDTO> {

    private ImageView icon, bg;
    private ChildTextView name;
    private TabDTO tabDTO;

    public ParentTabComponent() {
    }

    public ParentTabComponent(View view) {
        this.view = view;
    }

    @Override
    public void afterViewCreated() {
        icon = findById(R.id.icon);
        name = findById(com.dalroria.android.R.id.name);
        bg = findById(com.dalroria.android.R.id.bg);
    }

    @Override
    public void bindView(TabDTO tabDTO, CommonAdapter adapter) {
        super.bindView(tabDTO, adapter);
        this.tabDTO = tabDTO;
        // Tagging happens before the null check, so an empty bind still maps the view to this
        // holder; with null, the icon and label keep whatever they showed before.
        view.setTag(this);
        if (tabDTO == null) {
            return;
        }

        icon.setImageResource(tabDTO.getIconResId());
        name.setText(tabDTO.getName());
    }

    /***
     * 是否选中当前
     * @param isSelect
     */
    public void setSelected(boolean isSelect) {
        if (tabDTO == null) {
            return;
        }
        // Unselected tabs get a transparent background, 0.6 alpha and a regular font; selected
        // ones get the DTO background, full alpha and bold.
        if (!isSelect) {
            bg.setImageResource(com.dalroria.android.R.drawable.child_transparent);
            name.setAlpha(0.6f);
            icon.setAlpha(0.6f);
            name.setTypeface(Typeface.DEFAULT);
        } else {
            bg.setImageResource(tabDTO.getBgResId());
            name.setAlpha(1f);
            icon.setAlpha(1f);
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        name.setSelected(isSelect);
        icon.setSelected(isSelect);
    }

    /**
     * When disabled, the background comes from UnEnableBg if useUniqueUnEnableBg is set, otherwise
     * from the DTO, and icon and label drop to 0.3 alpha. Unlike setSelected, this leaves the
     * views' selected flags unchanged.
     */
    public void setEnable(boolean isEnable, boolean useUniqueUnEnableBg, int UnEnableBg) {
        if (tabDTO == null) {
            return;
        }
        if (!isEnable) {
            if (useUniqueUnEnableBg) {
                bg.setImageResource(UnEnableBg);
            } else {
                bg.setImageResource(tabDTO.getUnEnableBgResId());
            }
            name.setAlpha(0.3f);
            icon.setAlpha(0.3f);
            name.setTypeface(Typeface.DEFAULT);
        } else {
            bg.setImageResource(tabDTO.getBgResId());
            name.setAlpha(1f);
            icon.setAlpha(1f);
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public TabDTO getTabDTO() {
        return tabDTO;
    }

    @Override
    public int itemViewId() {
        return com.dalroria.android.R.layout.search_result_tab;
    }
}
