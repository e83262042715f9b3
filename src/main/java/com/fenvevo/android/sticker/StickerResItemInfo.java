package com.fenvevo.android.sticker;

import android.text.TextUtils;

import java.io.Serializable;

/** One item of a sticker package. */
public class StickerResItemInfo implements Serializable {
    public StickerResItemDetail item;

    /** Has a detail with a resource path, frames and a frame rate. */
    public boolean isValid() {
        return item != null && !TextUtils.isEmpty(item.resPath) && item.totalFrames > 0 && item.frameRate > 0;
    }
}
