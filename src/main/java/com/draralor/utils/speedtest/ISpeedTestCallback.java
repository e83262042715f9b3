/*
 * Callback that receives a finished speed test's result as a ResInfo.
 */
package com.draralor.utils.speedtest;

public interface ISpeedTestCallback {
	void handleResult(ResInfo result);
}
