// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.mascanengine;

import com.alipay.mobile.bqcscanservice.BQCScanResult;

/** Several codes found in one frame. */
public class MultiMaScanResult extends BQCScanResult {
    public MaScanResult[] maScanResults;
}
