package com.youku.arch.layouthelper;

/**
 * The helper of the "dynamicstaggered" layout type: a staggered grid built with its lane count.
 */
public class DynamicStaggeredLayoutHelper extends BaseStaggeredLayoutHelper {

    public DynamicStaggeredLayoutHelper(int lanes) {
        super(lanes);
    }
}
