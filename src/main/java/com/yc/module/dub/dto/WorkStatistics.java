/*
 * Work totals: count, a range value and a video flag.
 */
package com.yc.module.dub.dto;

/**
 * 作品统计
 */
public class WorkStatistics {
    public int total;

    public int rangeX;

    public boolean videoWork;
}
