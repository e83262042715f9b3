/*
 * Holds one process-wide integer flag that starts at 0.
 */
package com.youku.phone;

public class AppFlags {

	public static int sessionFlag = 0;
}
