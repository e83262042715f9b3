package com.youku.onepage.util.logger;

import androidx.annotation.NonNull;

/**
 * OnePage 日志接口
 */
public interface ILogger {

    /**
     * TLogLogger joins this prefix to each tag with a dot. For example, tag "Service" is logged as
     * "OnePage.Service".
     */
    String OnePageTag = "OnePage";

    /**
     * 打印普通日志（Debug 级别）
     * @param tag LOG tag
     * @param msg 日志内容
     */
    void tLogD(String tag, String msg);

    /**
     * 打印错误日志
     * @param tag LOG tag
     * @param msg 日志内容
     */
    void tLogE(String tag, String msg);

    /**
     * 打印错误日志（带异常）
     * @param tag LOG tag
     * @param msg 日志内容
     * @param e 异常
     */
    void tLogE(String tag, String msg, Throwable e);

    /**
     * 创建 Service 阶段日志记录器
     * @param serviceType Service 类型
     * @param stageName 阶段名称
     * @return IStageReporter
     */
    @NonNull
    IStageReporter createServiceStage(String serviceType, String stageName);

    /**
     * 创建 Page 阶段日志记录器
     * @param pageName Page 名称
     * @param stageName 阶段名称
     * @return IStageReporter
     */
    @NonNull
    IStageReporter createPageStage(String pageName, String stageName);
}
