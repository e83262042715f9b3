/*
 * Exposes a single configuration value: the feed URL string.
 */
package com.yc.sdk.business.service;

public interface IChildOrangeConfig {
    String getFeedUrl();
}
