// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class OSSRequest {
    public enum CRC64Config {
        NULL, YES, NO
    }

    protected OSSProgressCallback progressCallback;
    protected CRC64Config crc64 = CRC64Config.NULL;

    public void setProgressCallback(OSSProgressCallback callback) {
        progressCallback = callback;
    }

    public void setCRC64(CRC64Config crc64) {
        this.crc64 = crc64;
    }
}
