/*
 * Manages one run of a module's components that sits at a fixed start position, so the run can be
 * taken out of the module and put back. The component list is built from the nodes on the first
 * insert only, and is then reused. Removal leaves the list intact, so later inserts reuse the same
 * component instances. The refresh method runs its adapter updates on the main looper, posting to
 * the UI thread when called from elsewhere.
 */
package com.youku.arch.v2.core.module;

import android.os.Looper;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;

import java.util.ArrayList;
import java.util.List;

public class SubModule {
    private final String TAG = "OneArch.SubModule";
    protected ModuleValue mProperty;
    /**
     * Position in the module where the first component of this run is inserted; the rest follow at
     * consecutive positions.
     */
    public int startIndex;
    public IModule module;
    public List<Node> nodes;
    public List<IComponent> mComponents;

    public SubModule(IModule module, int startIndex, List<IComponent> components, List<Node> nodes, ModuleValue property) {
        this.module = module;
        this.startIndex = startIndex;
        this.mComponents = components;
        this.nodes = nodes;
        this.mProperty = property;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Does nothing if components were never built, since mComponents stays null until the first
     * addComponents call.
     */
    public void removeComponents() {
        if (mComponents != null) {
            for (IComponent component : mComponents) {
                this.module.removeComponent(component, false);
            }
        }
    }

    public void addComponents() {
        // A creation failure is logged and skipped, so the list can end up shorter than nodes.
        if (mComponents == null) {
            mComponents = new ArrayList<>();
            ItemHolder<Node> itemHolder;
            for (Node node : nodes) {
                itemHolder = new ItemHolder<>(module.getPageContext());
                itemHolder.setType(node.getType());
                itemHolder.setData(node);
                try {
                    mComponents.add(module.createComponent(itemHolder));
                } catch (Exception e) {
                    LogUtils2.e(TAG, "createComponent exception " + e.getMessage());
                }
            }
        }
        // Child count is taken before inserting so the difference shows how many inserts took
        // effect, e.g. 5 before and 7 after with 3 components gives 2.
        int count = this.module.getChildCount();
        for (int index = 0; index < mComponents.size(); index++) {
            // With startIndex 4 and three components, they go to positions 4, 5 and 6.
            this.module.addComponent(startIndex + index, mComponents.get(index), false);
        }
        int newCount = this.module.getChildCount() - count;
        // Not every component was added; resync with what the module actually holds.
        if (newCount != mComponents.size()) {
            // Keeps only the components the module actually holds, wherever they were placed.
            mComponents.retainAll(module.getComponents());
        }
    }

    public void notifyDataChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.module.getContainer().updateContentAdapter();
            for (IComponent component : mComponents) {
                if (component.getAdapter() != null) {
                    // Marks every item of the component as changed, from 0 to its child count.
                    component.getAdapter().notifyItemRangeChanged(0, component.getChildCount());
                }
            }
        } else {
            // Calls from other threads are posted here so the adapter calls run on the main
            // looper.
            module.getPageContext().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    module.getContainer().updateContentAdapter();
                    for (IComponent component : mComponents) {
                        if (component.getAdapter() != null) {
                            component.getAdapter().notifyItemRangeChanged(0, component.getChildCount());
                        }
                    }
                }
            });
        }
    }
}
