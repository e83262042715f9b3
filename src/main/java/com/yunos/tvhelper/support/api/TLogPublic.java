package com.yunos.tvhelper.support.api;

public class TLogPublic {
    /** The module name the casting logs are filed under. */
    public static final String TLOG_MODULE = "tvhelper";

    public interface ITlog {
        void logd(String className, String logTrace);

        void logv(String className, String logTrace);

        void logi(String className, String logTrace);

        void logw(String className, String logTrace);

        void loge(String className, String logTrace);
    }
}
