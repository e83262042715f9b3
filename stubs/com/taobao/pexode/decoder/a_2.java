// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode.decoder;

/** The system decoder under this version's name. */
public class a_2 extends SystemDecoder {
}
