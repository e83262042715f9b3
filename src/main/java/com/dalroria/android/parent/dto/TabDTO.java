/*
 * Holds a tab's background, disabled background and icon resource ids, its name, and an integer
 * type that is set separately after construction.
 */
package com.dalroria.android.parent.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

public class TabDTO extends BaseDTO {
    private int bgResId;//tab背景选中背景
    private int mUnEnableBgResId;//当前不能选中的背景
    private int iconResId; //tab图片id
    private String name;
    /**
     * Stays 0 until setType is called.
     */
    private int Type; //tab类型


    /**
     * Leaves the disabled background id at 0; the four-argument constructor sets it as well.
     */
    public TabDTO(int bgResId,int iconResId,String name) {
        this.bgResId = bgResId;
        this.iconResId = iconResId;
        this.name = name;

    }

    public TabDTO(int bgResId, int iconResId, String name,int UnEnableBgResId) {
        this.bgResId = bgResId;
        this.iconResId = iconResId;
        this.name = name;
        this.mUnEnableBgResId = UnEnableBgResId;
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
}
