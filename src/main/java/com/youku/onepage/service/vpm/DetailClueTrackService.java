package com.youku.onepage.service.vpm;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

/**
 * 详情页关键节点数据埋点,只在页面内部使用
 */

@Keep
public interface DetailClueTrackService extends IPageService {

    /**
     * 初始化数据
     */
    void init();

    /**
     * 销毁数据等
     */
    void destroyClue();

    /**
     * 创建一个指定span
     *
     * @param spanName
     */
    void createNewSpan(String spanName);

    /**
     * 上报的span详情
     *
     * @param span
     * @param value
     */
    void spanTag(String span, String key, String value);

    /**
     * 打印一个关键节点
     *
     * @param span
     */
    void spanLog(String span, String value);

    /**
     * span关键节点结束,并打印当前节点上报的关键数据
     *
     * @param span
     */
    void spanEnd(String span);
}
