/*
 * Callbacks the player fires when its video is prepared, fails or closes.
 */
package com.zalmefen.controller.util;

public interface MraidPlayerListener {
	public void onPrepared();

	public void onError();

	public void onClosed();
}
