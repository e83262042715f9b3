// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.bqcscanservice;

/** A decoder that the scan service runs on camera frames. */
public class BQCScanEngine {
    /** Where an engine sends its results. */
    public interface EngineCallback {
    }
}
