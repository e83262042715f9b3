/*
 * Abstract contract with a single loadData trigger, implemented by leaf loaders and
 * CompositeDataLoader.
 */
package com.yc.sdk.base.adapter;

import android.view.View;

public abstract class DataLoader2<T, V extends View> {
    public abstract void loadData();
}
