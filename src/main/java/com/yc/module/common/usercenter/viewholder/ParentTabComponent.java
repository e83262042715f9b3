/*
 * View holder for one tab in the search result tab layout, bound to a TabDTO. bindView stores the
 * tab data and tags the root view with this holder, so callers can get the holder back from the
 * view and later call setSelected or setEnable. Both of those do nothing until a non-null TabDTO
 * has been bound. They switch the background, icon, alpha and typeface using the DTO's resource
 * ids.
 */
package com.yc.module.common.usercenter.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;

import com.yc.module.common.R;
import com.yc.module.common.usercenter.dto.TabDTO;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.widget.ChildTextView;

public class ParentTabComponent extends ChildBaseViewHolder<TabDTO> {
	private ImageView icon;
	private ChildTextView name;
	private ImageView bg;
	private TabDTO tabDTO;

	public ParentTabComponent() {
	}

	public ParentTabComponent(View view) {
		this.view = view;
	}

	@Override
	public int itemViewId() {
		return R.layout.search_result_tab;
	}

	@Override
	public void afterViewCreated() {
		icon = (ImageView) findById(R.id.icon);
		name = (ChildTextView) findById(R.id.name);
		bg = (ImageView) findById(R.id.bg);
	}

	@Override
	public void bindView(TabDTO data, CommonAdapter adapter) {
		super.bindView(data, adapter);
		tabDTO = data;
		// The tag is set before the null check, so a null item still leaves the holder reachable
		// from the view, with tabDTO cleared.
		view.setTag(this);
		if (data == null)
			return;
		icon.setImageResource(data.getIconResId());
		name.setText(data.getName());
	}

	/**
	 * Selection swaps the background, icon and boldness but never alpha. A tab faded by
	 * setEnable(false) stays faded while selected.
	 */
	public void setSelected(boolean v) {
		if (tabDTO == null)
			return;
		if (!v) {
			bg.setImageResource(R.drawable.child_transparent);
			icon.setImageResource(tabDTO.getIconUnSelectResId());
			name.setTypeface(Typeface.DEFAULT);
		} else {
			bg.setImageResource(tabDTO.getBgResId());
			icon.setImageResource(tabDTO.getIconResId());
			name.setTypeface(Typeface.DEFAULT_BOLD);
		}
		name.setSelected(v);
		icon.setSelected(v);
	}

	/**
	 * When disabled, geryBg replaces the DTO's disabled background only if isClickableButGrey is
	 * true. Enabling restores the normal background, full alpha and bold text, but does not change
	 * the icon.
	 */
	public void setEnable(boolean v,boolean isClickableButGrey,int geryBg) {
		if (tabDTO == null)
			return;
		if (!v) {
			if(isClickableButGrey) {
				bg.setImageResource(geryBg);
			}else{
				bg.setImageResource(tabDTO.getUnEnableBgResId());
			}
			name.setAlpha(0.3f);
			icon.setAlpha(0.3f);
			name.setTypeface(Typeface.DEFAULT);
		} else {
			bg.setImageResource(tabDTO.getBgResId());
			name.setAlpha(1.0f);
			icon.setAlpha(1.0f);
			name.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	public TabDTO getTabDTO() {
		return tabDTO;
	}
}
