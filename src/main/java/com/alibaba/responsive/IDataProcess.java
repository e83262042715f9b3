/*
 * Reads an untyped sdk object's mapping config and reports which kinds of config it holds.
 */
package com.alibaba.responsive;

/**
 * Implemented by com.youku.responsive.adapter.ResponsiveDataProcess.
 */
public interface IDataProcess {
    Object getMappingConfig(Object sdk);

    boolean isDisplayNumConfig(Object sdk);

    boolean isFilterConfig(Object sdk);

    boolean isMergeConfig(Object sdk);
}
