/*
 * An item that carries the carousel's child items in list, so they take a single list slot.
 */
package com.yc.module.cms.channel;

import com.yc.module.cms.dto.ItemDTO;

import java.util.ArrayList;
import java.util.List;

public class BannerDO extends ItemDTO {

    public List<ItemDTO> list = new ArrayList<>();

    @Override
    public String getSimpleString() {
        return "BannerDO@" + hashCode();
    }
}
