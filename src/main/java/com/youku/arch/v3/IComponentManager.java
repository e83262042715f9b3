package com.youku.arch.v3;

import com.youku.arch.v2.core.ComponentValue;

import java.util.List;

/**
 * The components a module holds.
 */
public interface IComponentManager {

    List<IComponent<ComponentValue>> getComponents();
}
