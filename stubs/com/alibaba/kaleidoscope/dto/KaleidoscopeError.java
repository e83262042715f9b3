// Stand-in for the Kaleidoscope render-plugin framework (renderer not rebuilt) (outside code, not served by any registry).
package com.alibaba.kaleidoscope.dto;

/** Why a render failed: a code and a detail object. */
public class KaleidoscopeError {
    public final int code;
    public final Object detail;

    public KaleidoscopeError(int code, Object detail) {
        this.code = code;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "KaleidoscopeError " + code + ": " + detail;
    }
}
