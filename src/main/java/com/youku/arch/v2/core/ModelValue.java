/*
 * Page-level node data; either empty or a shallow copy of another node through Node's copy
 * constructor.
 */
package com.youku.arch.v2.core;

/**
 * 页面模型节点的数据
 */
public class ModelValue extends Node {
    public ModelValue() {
        super();
    }

    public ModelValue(Node node) {
        super(node);
    }
}
