/*
 * Holds a single capability check on the UPS version.
 */
package com.yc.sdk.business.service;

public interface IUps {
    /**
     * 判断当前ups版本是否支持后付费、包月等格式的播放
     *
     * @return true/false
     */
    boolean supportNewPayFormat();
}
