/*
 * Holds a static, mutable tag string and a nested thread whose run does nothing, because that
 * thread is never given a Runnable.
 */
package com.youku.player;

public class Tracker {
	public static  String trackerTag = "";

	static final class NoOpThread extends Thread {
		@Override
		public void run() {
			super.run();
		}
	}
}
