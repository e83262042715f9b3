/*
 * Describes one tab by drawable resource ids and a label. ParentTabComponent reads these to draw
 * the tab's selected, unselected and disabled states. Type is the only field that can change after
 * construction.
 */
package com.yc.module.common.usercenter.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class TabDTO extends BaseDTO {
	private int bgResId;
	private int mUnEnableBgResId;
	private int iconResId;
	private String name;
	private int iconUnSelectResId;
	private int Type;
	
	
	/**
	 * Sets the disabled background id that ParentTabComponent.setEnable uses. With this
	 * constructor iconUnSelectResId stays 0.
	 */
	public TabDTO(int bgResId, int unEnableBgResId, int iconResId, int iconUnSelectResId, String name) {
		super();
		this.bgResId = bgResId;
		this.iconResId = iconResId;
		this.name = name;
		this.mUnEnableBgResId = unEnableBgResId;
	}
	
	/**
	 * Sets the unselected icon id but leaves the disabled background id at 0.
	 */
	public TabDTO(int bgResId, int iconResId,int iconUnSelectResId, String name) {
		super();
		this.bgResId = bgResId;
		this.iconResId = iconResId;
		this.name = name;
		this.iconUnSelectResId = iconUnSelectResId;
	}
	
	public int getBgResId() {
		return bgResId;
	}
	
	public int getUnEnableBgResId() {
		return mUnEnableBgResId;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public String getName() {
		return name;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getType() {
		return Type;
	}

	public int getIconUnSelectResId() {
		return iconUnSelectResId;
	}
}
