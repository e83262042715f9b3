package com.youku.onepage.service.detail.stat;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;

/**
 * 播放器统计服务
 */
@Keep
public interface DetailTrackService extends IPageService {
    /**
     * 链路埋点开始
     */
    void start();

    /**
     * @param trackName 埋点名字，建议使用唯一名字区分
     * 如果该埋点调用多次，仅第一次生效
     */
    void track(String trackName);

    /**
     * @param trackName 埋点名字，建议使用唯一名字区分
     * @param trackFlow 是否需要记录全链路时间
     * 如果该埋点调用多次，仅第一次生效
     */
    void track(String trackName, boolean trackFlow);

    /**
     * 记录用户行为
     */
    void behavior(String trackName);

    /**
     * 添加APM维度
     */
    void addDimension(String name, String value);

    /**
     * 添加APM指标
     */
    void addMeasure(String name, double value);

    /**
     * 添加额外统计项
     */
    void addExtra(String name, String value);

    /**
     * 提交链路数据
     */
    void commit(String pageMode);

    /**
     * 资源销毁
     */
    void destroy();
}
