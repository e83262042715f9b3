/*
 * Declares a page service that reports TLog logs by module and report key at debug, info, warn or
 * error level. Its quickLog variants also take a LOG_LEVEL, a business type and either a message
 * string or a map. setClueTrace supplies a RootSpan.
 */
package com.youku.onepage.service.detail.log;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;
import com.youku.phone.clue.RootSpan;

import java.util.Map;

/**
 * LogReportService, 上报日志
 */
@Keep
public interface LogReportService extends IPageService {

    /**
     * 上报TLog info日志
     */
    void reportInfoLog(String module,String reportKey,String reportMsg);

    /**
     * 上报TLog error日志
     */
    void reportErrorLog(String module,String reportKey,String reportMsg);

    /**
     * 上报TLog warn日志
     */
    void reportWarnLog(String module,String reportKey,String reportMsg);

    /**
     * 上报TLog debug日志
     */
    void reportDebugLog(String module,String reportKey,String reportMsg);

    /**
     * 快速上报TLog日志
     */
    void quickLog(String module,
                        String reportKey,
                        String reportMsg,
                        LOG_LEVEL level,
                        String bizType);

    /**
     * Same as the string quickLog, but the message is a map of values.
     */
    void quickLog(String module,
                        String reportKey,
                        Map<String,Object> reportMap,
                        LOG_LEVEL logLevel,
                        String bizType);


    // 上报tlog enum
    enum LOG_LEVEL {
        /**
         * The values 10, 20, 30 and 40 rise with severity, so levels can be compared through
         * getLevel.
         */
        DEBUG(10),
        INFO(20),
        WARNING(30),
        ERROR(40);

        /**
         * Set only by the constructor and never changed afterwards.
         */
        private int level;

        private LOG_LEVEL(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }


    }

    /**
     * @param reportKey root span eventId
     * @param reportMsg root span debug msg
     * @deprecated
     */
    @Deprecated
    void reportTLog(String reportKey,String reportKey2, String reportMsg);

    /**
     * 设置 ClueRootSpan
     */
    void setClueTrace(RootSpan span);

}
