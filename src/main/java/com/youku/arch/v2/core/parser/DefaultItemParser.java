/*
 * Turns a Node into a new ItemValue that wraps it, whatever the node's type.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;

public class DefaultItemParser implements IParser<Node, ItemValue> {
    @Override
    public ItemValue parseElement(Node node) {
        //TODO 根据type及其他条件过滤，只处理哪些特定的组件
        if (node.getType() != 0) {
            ItemValue itemValue = new ItemValue(node);
            return itemValue;
        } else {
            return new ItemValue(node);
        }
    }
}
