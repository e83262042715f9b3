/*
 * Node subtype built either empty or from another Node, adding a public pre-render props field.
 */
package com.youku.arch.v2.core;

import com.alibaba.light.IPreRenderProps;

public class ItemValue extends Node {
    public ItemValue() {
        super();
    }

    public ItemValue(Node node) {
        super(node);
    }

    public IPreRenderProps<ItemValue> preRenderDTO;

}
