/*
 * Contract for the components a module holds: create one from a node holder, which may throw,
 * insert it at an index, and remove it, with an optional change notification.
 */
package com.youku.arch.v2;

import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;

import java.util.List;

/**
 * The components a module holds.
 */
public interface IComponentManager {

    List<IComponent> getComponents();

    IComponent createComponent(ItemHolder<Node> holder) throws Exception;

    void addComponent(int index, IComponent component, boolean notifyChange);

    void removeComponent(IComponent component);

    void removeComponent(IComponent component, boolean notifyChange);
}
