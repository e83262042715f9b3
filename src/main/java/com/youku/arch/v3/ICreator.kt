/*
 * Builds a product from an item holder's config; it may return null.
 */
package com.youku.arch.v3

import com.youku.arch.v3.core.ItemHolder

/**
 * 创建者接口
 */
interface ICreator<PRODUCT, in DATA> {
    fun create(config: ItemHolder<DATA>): PRODUCT?
}
