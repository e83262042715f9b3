/*
 * Two-outcome callback for a DRM token request, carrying no result data.
 */
package com.youku.player.drm;

public interface DRMTokenCallback {
	void onSuccess();
	void onFailure();
}
