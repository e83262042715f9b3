/*
 * Checks per video id whether download info is empty. The result is a boxed Boolean.
 */
package com.yc.sdk.business.service;

public interface IDownLoadInfo {
    Boolean downLoadInfoIsEmpty(String videoId);
}
