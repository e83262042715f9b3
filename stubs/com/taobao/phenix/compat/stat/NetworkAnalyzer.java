// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.compat.stat;

/** Tells network errors apart for the image statistics. */
public interface NetworkAnalyzer {
}
