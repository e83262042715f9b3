/*
 * Callback contract that builds a product of type T from an ItemHolder carrying DATA.
 */
package com.youku.arch.v2;

import com.youku.arch.v2.core.ItemHolder;

public interface ICreator<T, DATA> {
    T create(ItemHolder<DATA> itemHolder);
}
