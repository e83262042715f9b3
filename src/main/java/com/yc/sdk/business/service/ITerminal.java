package com.yc.sdk.business.service;

/**
 * Gives the device model.
 */
public interface ITerminal {

    /**
     * 获取机型
     *
     * @return 当前机型
     */
    String getTerminal();
}
