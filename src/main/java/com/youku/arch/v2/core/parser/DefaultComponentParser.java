/*
 * Turns each Node into a new ComponentValue that wraps it; no node is filtered out, so every input
 * yields a value.
 */
package com.youku.arch.v2.core.parser;

import com.youku.arch.v2.core.ComponentValue;
import com.youku.arch.v2.core.Node;

public class DefaultComponentParser extends ComponentParser<Node, ComponentValue> {
    @Override
    public ComponentValue parseElement(Node node) {
        //TODO 根据type及其他条件过滤，只处理哪些特定的组件
        ComponentValue componentValue = new ComponentValue(node);
        return componentValue;
    }
}
