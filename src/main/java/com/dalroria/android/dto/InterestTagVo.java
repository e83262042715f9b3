package com.dalroria.android.dto;

import com.yc.sdk.business.common.dto.base.BaseDTO;

import java.io.Serializable;

/**
 * One interest tag of a tag group: its id, its name and whether the child has chosen it.
 */
public class InterestTagVo extends BaseDTO implements Serializable {
    public long id;
    public String name;
    public boolean selected;// 是否选中

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
