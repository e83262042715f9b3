package com.youku.arch.v2;

import com.youku.arch.Diff;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.RequestClient;
import com.youku.arch.pom.Addressable;
import com.youku.arch.v2.core.ItemValue;

/**
 * One item of a component: the smallest node of a page, holding one value.
 */
public interface IItem<Value extends ItemValue> extends Diff, EventHandler, RequestClient,
        Addressable, DomainObject {

    void setComponent(IComponent component);

    IComponent getComponent();

    IModule getModule();

    IContainer getContainer();

    void setLevel(int level);

    int getLevel();

    int getType();

    void setType(int type);

    Value getProperty();
}
