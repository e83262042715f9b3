/*
 * Writes an exception's full stack trace into a string and logs it at error level under the given
 * tag.
 */
package com.youku.arch.v2.support;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionLogger {
	public static void logException(String TAG, Exception e) {
		 StringWriter sw = new StringWriter();
		 PrintWriter pw  = new PrintWriter(sw);
		 try {
		     e.printStackTrace(pw);
		     Log.e(TAG, "==Exception===" + sw.toString());
		 } finally {
		     // Closing in finally releases the writer even if logging throws.
		     pw.close();
		 }
	}
}
