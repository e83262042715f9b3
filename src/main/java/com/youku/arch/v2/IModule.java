package com.youku.arch.v2;

import com.youku.arch.ChildState;
import com.youku.arch.Diff;
import com.youku.arch.event.EventHandler;
import com.youku.arch.io.RequestClient;
import com.youku.arch.pom.Addressable;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.SubModule;
import com.youku.kubus.NoProguard;

import java.util.List;
import java.util.Map;

/**
 * Module interface
 * All the functions operating on module should be define in this interface
 */
@NoProguard
public interface IModule<Value extends ModuleValue> extends Diff<IModule>,
        EventHandler, RequestClient, Addressable, DomainObject, IComponentManager {

    /**
     * Create all the components in this module
     */
    public void createComponents(List<Node> nodes);

    /**
     * get module type
     * @return type
     */
    public int getType();

    /**
     * get container of this module
     * @return IContainer
     */
    public IContainer getContainer();

    /**
     * set container on which this module is placed
     * @param container IContainer
     */
    public void setContainer(IContainer container);

    public void setChildState(ChildState childState);

    /**
     * A module can hold several adapters; getAdapter returns a single one.
     */
    public List<VBaseAdapter> getAdapters();

    public VBaseAdapter getAdapter();

    public void applyStyle(String style);

    /**
     * Returns the module's data typed as the Value parameter, so callers need no cast from
     * ModuleValue.
     */
    public Value getProperty();

    /**
     * Sub-modules of this module, keyed by string.
     */
    public Map<String, SubModule> getSubModules();

    public SubModule getCurrentSubModule(IComponent itemRegion);

    long getId();
}
