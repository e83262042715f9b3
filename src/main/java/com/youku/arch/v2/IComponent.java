package com.youku.arch.v2;

import com.youku.arch.Diff;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.RequestClient;
import com.youku.arch.pom.Addressable;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.ComponentValue;

/**
 * One component of a module: a run of items shown by one adapter.
 */
public interface IComponent<Value extends ComponentValue> extends Diff<IComponent>, EventHandler,
        RequestClient, Addressable, DomainObject, IItemManager {

    int getType();

    IModule getModule();

    void setModule(IModule module);

    IContainer getContainer();

    Value getProperty();

    VBaseAdapter getAdapter();

    /** The item that stands for the whole component (e.g. its header), or null. */
    IItem getVirtualItem();

    void setVirtualItem(IItem item);

    void setResponsiveSpan(int span);

    /** Writes each item's position into it. */
    void updateChildIndex();
}
