// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice;

/** Receives the scanner camera's events (none are sent here). */
public interface BQCScanCallback {
}
