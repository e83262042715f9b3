/*
 * Value object pairing a node key with an Action.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class TopNav implements ValueObject {
    public String nodeKey;
    public Action action;
}
