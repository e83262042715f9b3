package com.youku.phone.pandora.ex.widget.multilevellist.tree;

/**
 * 节点
 */
public interface INode {
}
