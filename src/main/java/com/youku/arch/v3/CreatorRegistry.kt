/*
 * Looks up a creator by the holder's type and hands creation to it. If no creator is registered
 * for that type, it falls back to the optional default creator. It returns null when neither
 * exists.
 */
package com.youku.arch.v3

import android.util.SparseArray
import com.youku.arch.v3.core.ItemHolder

/**
 * 维护多个[ICreator]
 */
open class CreatorRegistry<PRODUCT, CONFIG> @JvmOverloads constructor(
        private var defaultCreator: ICreator<PRODUCT, CONFIG>? = null
) {

    private val creators: SparseArray<ICreator<PRODUCT, CONFIG>> = SparseArray<ICreator<PRODUCT, CONFIG>>()

    /**
     * 创建
     * @param config
     * @return
     */
    fun create(config: ItemHolder<CONFIG>): PRODUCT? {
        val creator: ICreator<PRODUCT, CONFIG>? = creators.get(config.type)
        return if (creator != null) {
            creator.create(config)
        } else defaultCreator?.create(config)
    }

    fun setDefaultCreator(defaultCreator: ICreator<PRODUCT, CONFIG>?) {
        this.defaultCreator = defaultCreator
    }

    fun addCreator(type: Int, creator: ICreator<PRODUCT, CONFIG>) {
        // A type registered twice keeps only the last creator, because put replaces the entry.
        creators.put(type, creator)
    }


}
