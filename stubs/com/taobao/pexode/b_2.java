// Stand-in for the Pexode image decoder SDK (outside code, not served by any registry).
package com.taobao.pexode;

/** The decode result under this version's name. */
public class b_2 extends PexodeResult {
}
