// Stand-in for the WebP decoder plug-in of the Pexode image decoder (outside code, not served by any registry).
package com.alibaba.youku.webp4pexode;

import com.taobao.pexode.decoder.Decoder;

/** The WebP decoder plug-in: Android's BitmapFactory reads WebP itself. */
public class a_2 implements Decoder {
    @Override
    public boolean canDecode(com.taobao.pexode.mimetype.a_2 type) {
        return type == com.taobao.pexode.mimetype.a_2.c || type == com.taobao.pexode.mimetype.a_2.d;
    }
}
