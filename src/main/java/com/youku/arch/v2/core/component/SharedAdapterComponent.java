/*
 * Lets the first SharedAdapterComponent in a module reuse the module's adapter. Before each item
 * is created, it copies "ratio" and "hasReasonAction" from this component's node data into the
 * item's data.
 */
package com.youku.arch.v2.core.component;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.adapter.VBaseAdapter;
import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;

import java.util.List;

public class SharedAdapterComponent extends KaleidoscopeComponent {

    public SharedAdapterComponent(IContext pageContext, Node nodeComponent) {
        super(pageContext, nodeComponent);
    }

    @Override
    public VBaseAdapter getAdapter() {
        // Only the component whose getIndex equals the position of the first
        // SharedAdapterComponent in the module list takes the module adapter. Example: components
        // [A, S1, S2] give sharedAdapterIdx 1, so only S1 gets it. For the others, this returns
        // whatever mAdapter already holds.
        if (mAdapter == null) {
            synchronized (this) {
                List<IComponent> components = getModule().getComponents();
                if (components != null) {
                    int idx = getIndex();
                    int sharedAdapterIdx = -1;
                    for (int i = 0; i < components.size(); i++) {
                        IComponent component = components.get(i);
                        if (component instanceof SharedAdapterComponent) {
                            sharedAdapterIdx = i;
                            break;
                        }
                    }
                    if (sharedAdapterIdx == idx) {
                        if (getModule().getAdapter() != null)
                            mAdapter = getModule().getAdapter();
                    }
                }
            }
        }
        return mAdapter;
    }

    @Override
    public IItem createItem(ItemHolder<Node> holder) throws Exception {
        // The copy needs the holder's node, that node's data and this component's data to all be
        // non-null; otherwise the item is created unchanged.
        if (holder.getData() != null && holder.getData().getData() != null
                && mNode.getData() != null)
            copyNodeAttributes(mNode.getData(), holder.getData().getData());
        return super.createItem(holder);
    }

    /**
     * Values are read from `to` (component data) and written into `from` (item data). "ratio" is
     * replaced when the item's value is missing, null or has no ":"; for example "16:9" is kept
     * and "1.5" is overwritten. "hasReasonAction" is copied as an int only when the item lacks the
     * key.
     */
    private void copyNodeAttributes(JSONObject to, JSONObject from) {
        if (to != null && to.containsKey("ratio")) {
            if (from != null && (!from.containsKey("ratio") || from.getString("ratio") == null
                    || !from.getString("ratio").contains(":"))) {
                from.put("ratio", to.getString("ratio"));
            }
        }

        if (to != null && to.containsKey("hasReasonAction")) {
            if (from != null && (!from.containsKey("hasReasonAction"))) {
                from.put("hasReasonAction", to.getIntValue("hasReasonAction"));
            }
        }
    }
}
