package com.youku.phone.cmsbase.dto.items;

/**
 * An item shown as a text (a filter, a key word, a "more" link); the rest comes from ItemBaseDTO.
 */
public class TextItemDTO extends ItemBaseDTO {
    public String text;
}
