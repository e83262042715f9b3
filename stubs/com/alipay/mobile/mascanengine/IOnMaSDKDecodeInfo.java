// Stand-in for the Alipay scan SDK (camera scanner not rebuilt) (outside code, not served by any registry).
package com.alipay.mobile.mascanengine;

/** Optional decode details from the code-scan engine. */
public interface IOnMaSDKDecodeInfo {
}
