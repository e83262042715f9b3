/*
 * Runs node and component processing hooks in two stages, before and after DOM creation. In each
 * stage the global managers run first, in registration order, then this hub's own manager, which
 * starts as a DefaultDataProcessorManager. setCustomDataProcessorManager replaces the instance
 * manager and carries the current processor over to the new one.
 */
package com.youku.arch.v2.core.filter;

import com.youku.arch.v2.DomainObject;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;

import java.util.ArrayList;
import java.util.List;

public class DataProcessorHub {
    /**
     * Static, so a manager registered through any hub is applied by every hub. The list is created
     * lazily and skips duplicates by equals.
     */
    private static List<IDataProcessorManager> globalManagers;
    private DefaultDataProcessorManager manager;

    public void addGlobalProcessorManager(IDataProcessorManager dataProcessorManager) {
        if (dataProcessorManager != null) {
            if (globalManagers == null) {
                globalManagers = new ArrayList<>();
            }
            if (!globalManagers.contains(dataProcessorManager)) {
                globalManagers.add(dataProcessorManager);
            }
        }
    }

    public DataProcessorHub(IContext iContext) {
        manager = new DefaultDataProcessorManager(iContext);
    }

    /**
     * Global managers run before the instance manager, so default filtering sees the nodes as the
     * global managers left them.
     */
    public void beforeDOMCreate(List<Node> nodes, Object data) {
        //全局自定义过滤器
        if (globalManagers != null && globalManagers.size() > 0) {
            for(IDataProcessorManager manager : globalManagers) {
                manager.beforeDOMCreate(nodes, data);
            }
        }

        //默认过滤器
        if (manager != null) {
            manager.beforeDOMCreate(nodes, data);
        }
    }

    public void afterDOMCreate(List<? extends DomainObject> components, Object data) {
        //全局自定义过滤器
        if (globalManagers != null && globalManagers.size() > 0) {
            for(IDataProcessorManager manager : globalManagers) {
                manager.afterDOMCreate(components, data);
            }
        }

        //默认过滤器
        if (manager != null) {
            manager.afterDOMCreate(components, data);
        }
    }

    public void setCustomDataProcessor(DataProcessor dataProcessor) {
        if (manager != null) {
            manager.setCustomDataProcessor(dataProcessor);
        }
    }

    /**
     * When both managers exist, the old manager's processor is installed in the new one before the
     * swap. Passing null leaves the hub with no instance manager, and both stages then skip it.
     */
    public void setCustomDataProcessorManager(DefaultDataProcessorManager customManager) {
        if (manager != null) {
            DataProcessor defaultDataProcessor = manager.getCustomDataProcessor();
            if (customManager != null && defaultDataProcessor != null) {
                customManager.setCustomDataProcessor(defaultDataProcessor);
            }
        }
        manager = customManager;
    }
}
