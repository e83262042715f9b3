package com.youku.arch.v3;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v3.adapter.VBaseAdapter;
import com.youku.arch.v3.adapter.VBaseHolder;
import com.youku.arch.v3.event.EventHandler;
import com.youku.arch.v3.io.RequestClient;
import com.youku.arch.v3.view.render.GenericRenderConfig;

import java.util.List;

/**
 * One component of a module: a run of items shown by one adapter.
 */
public interface IComponent<VALUE extends ComponentValue> extends EventHandler, RequestClient,
        Addressable, DomainObject {

    int getType();

    VALUE getProperty();

    IModule<ModuleValue> getModule();

    void setModule(IModule<ModuleValue> module);

    IContainer<ModelValue> getContainer();

    List<IItem<ItemValue>> getItems();

    /** The adapter that shows the items, or null when none can be built. */
    VBaseAdapter<IItem<ItemValue>, VBaseHolder<IItem<ItemValue>, GenericRenderConfig>> getAdapter();

    /** Writes each item's position into it. */
    void updateChildIndex();
}
