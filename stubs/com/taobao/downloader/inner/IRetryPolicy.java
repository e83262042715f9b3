// Stand-in for the downloader SDK (outside code, not served by any registry).
package com.taobao.downloader.inner;

/** How often a failed request is tried again. */
public interface IRetryPolicy {
    default int getRetryCount() {
        return 0;
    }
}
