package com.youku.phone.cmsbase.dto;

import java.util.List;

/**
 * One page of a component's items, as the server sends it.
 */
public class ItemPageResult<T> extends BaseDTO {
    public List<T> item;
    public boolean hasNext;
}
