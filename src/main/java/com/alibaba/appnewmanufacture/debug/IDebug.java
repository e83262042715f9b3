/*
 * Common supertype of the debug hooks that DebugCenter sorts by interface.
 */
package com.alibaba.appnewmanufacture.debug;

public interface IDebug {
}
