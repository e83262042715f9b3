package com.youku.arch.v2.core;

/**
 * The data of an activity-level page node (the node above the page's models).
 */
public class ActivityValue extends Node {
    public ActivityValue() {
        super();
    }

    public ActivityValue(Node node) {
        super(node);
    }
}
