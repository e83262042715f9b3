// Stand-in for the OSS cloud storage client SDK (upload service not rebuilt) (outside code, not served by any registry).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
