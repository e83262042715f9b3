/*
 * Tells, from an activity's class name, whether that class is hit.
 */
package com.alibaba.responsive;

/**
 * Implemented by com.youku.responsive.adapter.DisableOritationActivityFilter.
 */
public interface IDisableOritationActivity {
    boolean hitDisableOritationActivityClassName(String classname);
}
