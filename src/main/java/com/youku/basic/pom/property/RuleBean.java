/*
 * Value object holding rule text and its Action, with a fixed serialVersionUID.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class RuleBean implements ValueObject {
    private static final long serialVersionUID = -4453956800650093793L;
    public String text;
    public Action action;
}
