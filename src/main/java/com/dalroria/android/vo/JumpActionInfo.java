package com.dalroria.android.vo;

import java.io.Serializable;

/**
 * Where a tapped item leads, as the server sends it: the jump type (e.g. "JUMP_TO_SHOW",
 * "JUMP_TO_URL") and its extra, whose value is the show id or url. Either may be null.
 */
public class JumpActionInfo implements Serializable {
    public String type;
    public Extra extra;

    public String getType() {
        return type;
    }

    public Extra getExtra() {
        return extra;
    }

    public static class Extra implements Serializable {
        public String value;
    }

    @Override
    public String toString() {
        return "JumpActionInfo{" +
                "type='" + type + '\'' +
                ", extra=" + (extra != null ? extra.value : null) +
                '}';
    }
}
