package com.youku.onepage.service.detail.log;

/**
 * Levels of the detail page's log reports. A level is written while the configured log_level is
 * below its value.
 */
public interface LogReportDefine {

    enum LogReportLevel {
        LOGD(1),
        LOGI(2),
        LOGW(3),
        LOGE(4);

        private final int level;

        LogReportLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
