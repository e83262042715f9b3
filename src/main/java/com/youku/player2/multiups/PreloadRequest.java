/*
 * Mutable field bag describing one preload request; it has no behaviour.
 */
package com.youku.player2.multiups;

public class PreloadRequest {
	public String vid;
	public String playerSource;
	public long lastTime;
	public String lang;
	public String spm;
	public boolean needPreload;
}
