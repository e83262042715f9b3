/*
 * Sends OnePage debug and error logs to TLog, prefixing every tag with "OnePage.", while both
 * stage-reporter factories return a new NoOpStageReporter on each call, so stage timing is not
 * recorded.
 */
package com.youku.onepage.util.logger;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

/**
 * 使用 TLog 实现 OnePage 日志能力
 */
public class TLogLogger implements ILogger {

    @Override
    public void tLogD(String tag, String msg) {
        // For tag "Page" the TLog tag becomes "OnePage.Page"; both tLogE overloads build the tag
        // the same way.
        TLog.logd(OnePageTag + "." + tag, msg);
    }

    @Override
    public void tLogE(String tag, String msg) {
        TLog.loge(OnePageTag + "." + tag, msg);
    }

    @Override
    public void tLogE(String tag, String msg, Throwable e) {
        TLog.loge(OnePageTag + "." + tag, msg, e);
    }

    @Override
    @NonNull
    public IStageReporter createServiceStage(String serviceType, String stageName) {
        // Do nothing
        return new NoOpStageReporter();
    }

    @Override
    @NonNull
    public IStageReporter createPageStage(String pageName, String stageName) {
        // Do nothing
        return new NoOpStageReporter();
    }
}
