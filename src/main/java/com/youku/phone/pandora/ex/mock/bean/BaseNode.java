package com.youku.phone.pandora.ex.mock.bean;

import com.youku.phone.pandora.ex.widget.multilevellist.tree.INode;

/**
 * A named row of the mock list; subName is the API a mock file stands for. Starts unselected.
 */
public class BaseNode implements INode {
    private final String name;
    private final String subName;
    private boolean select;

    public BaseNode(String name) {
        this(name, null);
    }

    public BaseNode(String name, String subName) {
        this.name = name;
        this.subName = subName;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
