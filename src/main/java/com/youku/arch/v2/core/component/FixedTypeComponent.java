/*
 * Kaleidoscope component whose getType always reports 12090, whatever type its node carries.
 */
package com.youku.arch.v2.core.component;

import com.youku.arch.v2.core.IContext;
import com.youku.arch.v2.core.Node;

/**
 * a component whose type is fixed to 12090
 */
public class FixedTypeComponent extends KaleidoscopeComponent {

    public FixedTypeComponent(IContext pageContext, Node node){
        super(pageContext, node);
    }

    @Override
    public int getType() {
        return 12090;
    }
}
