// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;

/** The code-scan engine (QR and bar codes); it decodes nothing here. */
public class MaEngineService extends BQCScanEngine {
}
