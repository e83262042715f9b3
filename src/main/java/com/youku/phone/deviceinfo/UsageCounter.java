/*
 * Counts provider calls while StateHolder's state stays below 2, resetting at Long.MAX_VALUE.
 */
package com.youku.phone.deviceinfo;

public class UsageCounter {

	private static long counter = 0;

	public static void increment() {
		final int state = StateHolder.getState();
		if (state >= 2)
			return;
		if (counter >= Long.MAX_VALUE) {
			counter = 0;
		}
		counter++;
	}

}
