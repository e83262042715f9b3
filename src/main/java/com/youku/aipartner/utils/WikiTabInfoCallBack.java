/*
 * Delivers the parsed knowledge-tab result or a failure message, which can be empty.
 */
package com.youku.aipartner.utils;

import com.youku.aipartner.dto.WikiTabResultDto;

/**
 * Wiki知识tab数据回调
 */
public interface WikiTabInfoCallBack {
    void onSuccess(WikiTabResultDto pushLaunchData);

    void onFailed(String msg);
}
