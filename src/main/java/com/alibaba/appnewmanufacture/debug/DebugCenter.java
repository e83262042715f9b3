/*
 * Collects debug hook components from a subclass and keeps one per hook kind for the readers to
 * use. The constructor asks the subclass to fill the list through initDebugs, then sorts each
 * entry into the matching slot by its interface. The getters return null for any kind that no
 * component provided.
 */
package com.alibaba.appnewmanufacture.debug;

import java.util.ArrayList;
import java.util.List;

public abstract class DebugCenter {

    private BuildConfigVisitorDebug buildConfigVisitor;

    private FunctionSupportManagerDebug functionSupportManager;

    private RouteSupportManagerDebug routeSupportManager;

    private List<IDebug> debugs = new ArrayList<>();

    public DebugCenter() {
        // Runs the subclass hook from the constructor, so subclass field initializers have not yet
        // run when it fills the list.
        initDebugs(debugs);
        if (debugs != null && debugs.size() > 0) {
            debugs.forEach(debug -> {
                registerDebug(debug);
            });
        }
    }

    /**
     * One component that implements several hook interfaces fills several slots; a later component
     * of the same kind replaces an earlier one.
     */
    private void registerDebug(IDebug component) {
        if (component instanceof BuildConfigVisitorDebug) {
            buildConfigVisitor = (BuildConfigVisitorDebug) component;
        }
        if (component instanceof FunctionSupportManagerDebug) {
             functionSupportManager = (FunctionSupportManagerDebug) component;
        }
        if (component instanceof RouteSupportManagerDebug) {
            routeSupportManager = (RouteSupportManagerDebug) component;
        }
    }

    public BuildConfigVisitorDebug getBuildConfigVisitor() {
        return buildConfigVisitor;
    }

    public FunctionSupportManagerDebug getFunctionSupportManager() {
        return functionSupportManager;
    }

    public RouteSupportManagerDebug getRouteSupportManager() {
        return routeSupportManager;
    }

    /**
     * Subclasses add their hook components to the given list, which starts empty.
     */
    public abstract void initDebugs(List<IDebug> debugComponents);


}
