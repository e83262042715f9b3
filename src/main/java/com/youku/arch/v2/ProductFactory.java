/*
 * Builds products by type code: the ItemHolder's type selects a registered ICreator, the optional
 * default creator handles unregistered types, and the result is null when neither applies.
 * Register creators and any default before calling create, because each lookup reads whatever is
 * registered at that moment.
 */
package com.youku.arch.v2;

import android.util.SparseArray;

import com.youku.arch.v2.core.ItemHolder;

public class ProductFactory<PRODUCT, CONFIG> {

    private final SparseArray<ICreator<PRODUCT, CONFIG>> creators = new SparseArray<>();
    private ICreator<PRODUCT, CONFIG> defaultCreator;

    public ProductFactory() {
        this(null);
    }

    public ProductFactory(ICreator<PRODUCT, CONFIG> defaultCreator) {
        this.defaultCreator = defaultCreator;
    }

    /**
     * Example: with a creator registered under 3, a holder of type 3 uses it, while a holder of
     * type 5 goes to the default creator, or yields null if no default is set.
     */
    public PRODUCT create(ItemHolder<CONFIG> itemHolder) {
        int type = itemHolder.getType();
        PRODUCT product = null;
        ICreator<PRODUCT, CONFIG> creator = creators.get(type);
        if (creator != null) {
            product = creator.create(itemHolder);
        } else if (defaultCreator != null) {
            product = defaultCreator.create(itemHolder);
        }
        return product;
    }

    /**
     * Registering the same key twice replaces the earlier creator, since the key is unboxed into
     * the SparseArray's int keys.
     */
    public void register(Integer key, ICreator creator) {
        creators.put(key, creator);
    }

    public void setDefaultCreator(ICreator<PRODUCT, CONFIG> defaultCreator) {
        this.defaultCreator = defaultCreator;
    }
}
