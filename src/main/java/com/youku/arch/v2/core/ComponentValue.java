/*
 * Component-level node data; either empty or a shallow copy of another node made through Node's
 * copy constructor.
 */
package com.youku.arch.v2.core;

/**
 * 组件节点的数据
 */
public class ComponentValue extends Node {
    public ComponentValue() {
        super();
    }

    public ComponentValue(Node node) {
        super(node);
    }
}
