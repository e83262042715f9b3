// Stand-in for the on-device inference kit's image flip option (outside code, not served by any registry).
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
    FLIP_NONE,
    FLIP_Y
}
