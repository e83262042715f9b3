/*
 * Receives the outcome of creating a download: an error or failure with code and reason, or a
 * success flag.
 */
package com.eltevel.download.sdk;

public interface OnCreateDownloadListener {
	void onCreateError(int code, String reason);

	void onCreateFailure(int code, String reason);

	void onCreateResult(boolean isSuccess);
}
