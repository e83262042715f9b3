/*
 * Debug hook that receives the map of every BuildConfig field value read.
 */
package com.alibaba.appnewmanufacture.debug;

import java.util.HashMap;

public interface BuildConfigVisitorDebug extends IDebug {
    void invoke(HashMap<String, Object> buildConfigValues);
}
