// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice;

/** One result of a scan engine. */
public class BQCScanResult {
}
