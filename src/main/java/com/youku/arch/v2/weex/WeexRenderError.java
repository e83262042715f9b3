package com.youku.arch.v2.weex;

/**
 * The weex engine's reason for a failed render: its error code and message.
 */
public class WeexRenderError {
    public final String errCode;
    public final String msg;

    public WeexRenderError(String errCode, String msg) {
        this.errCode = errCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "WeexRenderError " + errCode + ": " + msg;
    }
}
