// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.a_2;

/** Android's BitmapFactory, which reads JPEG, PNG, WebP and (first frame of) GIF. */
public class SystemDecoder implements Decoder {
    @Override
    public boolean canDecode(a_2 type) {
        return type != null;
    }
}
