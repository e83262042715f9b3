// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.chain;

/** Limits running loads across the app; none here. */
public interface GlobalLimitHandler {
}
