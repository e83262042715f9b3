/*
 * Pairs a target class with a flag for parsing into a list rather than a single object.
 */
package com.yc.sdk.base.data.parser;

public class ParseTarget {
    boolean isArray;
    Class clazz;

    public ParseTarget(boolean isArray, Class clazz) {
        this.isArray = isArray;
        this.clazz = clazz;
    }
}
