package com.youku.onepage.util.logger;

/**
 * 阶段日志记录器接口
 */
public interface IStageReporter {
    /**
     * 开始
     */
    void start();
    /**
     * 开始，指定开始时间戳
     * @param startTime 开始时间戳
     */
    void start(long startTime);

    /**
     * 更新阶段类型信息
     * @param type 类型文本
     */
    void updateType(String type);
    /**
     * 结束
     */
    void end();
}
