package com.yc.sdk.base;

/**
 * 业务
 */
public interface IBuss {
}
