/*
 * Holds a single public name as a plain mutable data record.
 */
package com.youku.arch.solid.lifecycle;

public class LifecycleInfo {
    public String name;
}
