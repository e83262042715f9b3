// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.a_2;

/** Decodes some image types. */
public interface Decoder {
    boolean canDecode(a_2 type);
}
