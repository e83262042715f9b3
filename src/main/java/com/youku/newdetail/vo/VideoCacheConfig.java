/*
 * Holds only the CacheState enum, which names three cache states: normal, disabled and VIP.
 */
package com.youku.newdetail.vo;

public class VideoCacheConfig {

    public enum CacheState {
        NORMAL,
        DISABLE,
        VIP
    }

}
