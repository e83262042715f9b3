/*
 * Callback pair notified when a download entry is added or changed.
 */
package com.eltevel.download.sdk;

public interface OnChangeListener {
	void onDownloadAdded(DownloadInfo info);

	void onDownloadChanged(DownloadInfo info);
}
