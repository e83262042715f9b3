/*
 * Module-level node data; either empty or a shallow copy of another node through Node's copy
 * constructor.
 */
package com.youku.arch.v2.core;

/**
 * 模块节点的数据
 */
public class ModuleValue extends Node {
    public ModuleValue() {
        super();
    }

    public ModuleValue(Node node) {
        super(node);
    }
}
