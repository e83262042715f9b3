package com.youku.detail.vo;

/**
 * Base of the detail page data objects that carry statistics.
 */
public class StatisticsInfo {
}
