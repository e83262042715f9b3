/*
 * A tree node that keeps an ordered, mutable child list and an open flag for a multi-level list.
 * open only marks the node and returns its direct children. close gathers every row beneath the
 * node that was showing, descending into child parents that are still open and closing them as
 * well.
 */
package com.youku.phone.pandora.ex.mock.bean;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;
import com.youku.phone.pandora.ex.widget.multilevellist.tree.IParent;

import java.util.ArrayList;
import java.util.List;

public class BaseParentNode extends BaseNode implements IParent {
    private List<INode> children;
    private boolean isOpen = false;

    public BaseParentNode(String name) {
        super(name);

        children = new ArrayList<>();
    }


    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public void addChild(INode node) {
        children.add(node);
    }

    @Override
    public void removeChild(INode node) {
        children.remove(node);
    }

    @Override
    public List<INode> getChildren() {
        // Returns the live list, so any change made through it alters this node's children.
        return children;
    }

    @Override
    public List<INode> open() {
        isOpen = true;
        return children;
    }

    @Override
    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public List<INode> close() {
        // For A with children B (open, holding c1 and c2) and d, close returns [B, c1, c2, d] and
        // leaves both A and B closed.
        List<INode> closedNodeList = new ArrayList<>();
        isOpen = false;
        for (INode node : children) {
            closedNodeList.add(node);
            if (node instanceof IParent) {
                IParent parent = (IParent) node;
                if (parent.isOpen()) {
                    closedNodeList.addAll(parent.close());
                }
            }
        }
        return closedNodeList;
    }
}
