package com.youku.arch.v2.pom;

import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v2.core.Node;

/**
 * The data of a page model as the basic parsers read it.
 */
public class BasicModelValue extends ModelValue {

    public BasicModelValue() {
    }

    public BasicModelValue(Node node) {
        super(node);
    }
}
