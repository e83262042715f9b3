/*
 * Value object pairing a title with an Action.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class BackFlow implements ValueObject {
    public String title;
    public Action action;
}
