/*
 * Named timestamp without start or end role, found by name.
 */
package com.yc.sdk.base.flow;

public class LabelPoint extends Point2 {
    public LabelPoint(String name) {
        super(name);
    }
}
