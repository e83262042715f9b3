package com.taobao.android.weex_framework.downloader;

/** Fetches page templates, from the network or the cache. */
public interface IMUSTemplateManager {

    interface DownloadCallback {
        void onSuccess(TemplateResult result);

        void onFailed(String code, String msg);
    }

    /** A fetched template: its bytes, whether the cache gave it, and how it was asked for. */
    class TemplateResult {
        private final byte[] data;
        private final boolean fromCache;
        private final String requestType;

        public TemplateResult(byte[] data, boolean fromCache, String requestType) {
            this.data = data;
            this.fromCache = fromCache;
            this.requestType = requestType;
        }

        public byte[] getData() {
            return data;
        }

        public boolean isFromCache() {
            return fromCache;
        }

        public String getRequestType() {
            return requestType;
        }
    }
}
