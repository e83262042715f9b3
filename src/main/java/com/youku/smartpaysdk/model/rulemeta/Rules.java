/*
 * Deprecated, non-instantiable holder for an empty traffic-limit placeholder class.
 */
package com.youku.smartpaysdk.model.rulemeta;

/**
 * 规则流量控制
 */
@Deprecated
public class Rules {
    private Rules() {}

    // 流量控制
    class Limit {
    }
}
