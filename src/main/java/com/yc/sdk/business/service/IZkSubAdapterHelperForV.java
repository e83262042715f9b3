package com.yc.sdk.business.service;

/**
 * Brief description of this class：
 * 竖屏专用子元素helper
 */
public interface IZkSubAdapterHelperForV extends ISubAdapter {

}
