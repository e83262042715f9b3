// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

/** Result callback of the code-scan engine. */
public interface MaScanCallback extends BQCScanEngine.EngineCallback {
}
