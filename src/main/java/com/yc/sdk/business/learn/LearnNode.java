/*
 * Node of a three-level tree (level, IP, phase) that is exposed to the pickview widget as a
 * Division.
 */
package com.yc.sdk.business.learn;

import com.yc.sdk.widget.pickview.Division;

import java.util.ArrayList;
import java.util.List;

public class LearnNode implements Division{
    public LearnNode parent;
    public long parentId;
    public long id;
    public String name;
    public String imgUrl;
    public boolean locking;
    /**
     * Tree depth set by LearnProgress.buildTree: 1 for a level, 2 for an IP, 3 for a phase.
     */
    public int kind;
    public List<LearnNode> children = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<LearnNode> getChildren() {
        return children;
    }

    public LearnNode getParentNode(){
        return parent;
    }

    /**
     * Returns the same object as getParentNode, typed as Division; it is null for top-level nodes.
     */
    @Override
    public Division getParent() {
        return getParentNode();
    }

    @Override
    public String getText() {
        return name;
    }
}
