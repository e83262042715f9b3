/*
 * Carries the label and timestamp source used to initialize the SDK.
 */
package com.tmall.wireless.ant.lifecycle;

import com.tmall.wireless.ant.spi.ITimeStamp;

/**
 * 初始化SDK所需参数的载体
 *
 */
public class AntBuilder {
    public String label;
    public ITimeStamp timeStamp;
}
