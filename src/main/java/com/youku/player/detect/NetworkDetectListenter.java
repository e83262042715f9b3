package com.youku.player.detect;

import com.youku.player.detect.model.DetectReport;

/**
 * Receives progress text with a percentage while a detection runs, then the finished report.
 */
public interface NetworkDetectListenter {
    /**
     * @param percent 检测百分比
     * @param message 消息体
     */
    void onMessage(int percent, String message);

    /**
     * @param detectReport 检测完成的结果
     */
    void onFinish(DetectReport detectReport);
}
