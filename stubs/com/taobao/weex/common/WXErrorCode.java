// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex.common;

/** Weex error codes the app checks. */
public enum WXErrorCode {
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
    WX_ERR_ENGINE_UNAVAILABLE("-1001", "weex engine not available");

    private final String code;
    private final String msg;

    WXErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
