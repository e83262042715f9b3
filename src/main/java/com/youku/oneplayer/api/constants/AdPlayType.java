/*
 * Integer codes for ad slot kinds, with NONE meaning no slot.
 */
package com.youku.oneplayer.api.constants;

/**
 * 广告种类，对应广告位类型
 */
public interface AdPlayType {
    int NONE = -1;
    // 首插
    int PRE = 1;
    // 中插
    int MID = 3;
    int POST = 4;
}
