package com.fenvevo.android.processor;

/**
 * <p>输入处理器</p>
 *
 */
public interface InputProcessor extends Processor {

    /**
     * 开始渲染
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 释放
     */
    void release();

    /**
     * 移动到指定位置
     */
    void seekTo(long pts);

    /**
     * 预加载偏移时间戳
     */
    long preStartOffset();
}
