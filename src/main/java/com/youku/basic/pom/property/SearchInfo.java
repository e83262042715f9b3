/*
 * Value object wrapping the single Action used for search.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;
import com.youku.arch.v2.pom.property.Action;

public class SearchInfo implements ValueObject {
    public Action action;
}
