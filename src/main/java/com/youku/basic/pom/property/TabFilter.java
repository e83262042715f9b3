/*
 * Value object for one filter option: its value, label and checked state.
 */
package com.youku.basic.pom.property;

import com.youku.arch.pom.ValueObject;

public class TabFilter implements ValueObject {
    public String value;
    public String label;
    public boolean checked;
}
