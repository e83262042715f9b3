/*
 * Turns a Node into a new ModuleValue that wraps it, whatever its type.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ModuleValue;
import com.youku.arch.v2.core.Node;

public class DefaultModuleParser implements IParser<Node, ModuleValue> {
    @Override
    public ModuleValue parseElement(Node node) {
        //TODO 根据type及其他条件过滤，只处理哪些特定的组件
        if (node.getType() != 0) {
            return new ModuleValue(node);
        } else {
            return new ModuleValue(node);
        }
    }
}
