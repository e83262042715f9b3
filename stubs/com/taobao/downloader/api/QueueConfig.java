// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.api;

import com.taobao.downloader.inner.IRetryPolicy;

public class QueueConfig {
    public String cachePath;
    public boolean autoResumeLimitReq;
    public boolean allowStop = true;
    public IRetryPolicy retryPolicy;

    public static class Build {
        private final QueueConfig config = new QueueConfig();

        public Build setCachePath(String path) {
            config.cachePath = path;
            return this;
        }

        public Build setAutoResumeLimitReq(boolean v) {
            config.autoResumeLimitReq = v;
            return this;
        }

        public Build setAllowStop(boolean v) {
            config.allowStop = v;
            return this;
        }

        public Build setRetryPolicy(IRetryPolicy policy) {
            config.retryPolicy = policy;
            return this;
        }

        public QueueConfig build() {
            return config;
        }
    }
}
