/*
 * Validates detector responses and URLs with fixed rules for each detector name. Each method
 * returns -1 when the input passes and a 5xxxx error code when it fails; hasError checks for that
 * -1. An unknown detector name always passes.
 */
package com.youku.player.detect.tools;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 目前根据http content-type的值和url来定义错误status。
 */

public class ResultChecker2 {
	
	public static int checkError(String detector, int contentLength, String contentType) {
		int result = -1;
		String lowerContentType = contentType != null ? contentType.toLowerCase() : null;
		
		// UPS needs text/plain, K needs text/html with no declared length (-1), and CDN needs one
		// of the listed video or octet-stream types; matching uses contains on the lowercased
		// value.
		if ("UPS_DETECTOR".equals(detector)) {
			if (TextUtils.isEmpty(contentType) || !lowerContentType.contains("text/plain")) {
				result = 50017;
			}
		} else if ("K_DETECTOR".equals(detector)) {
			if (TextUtils.isEmpty(contentType) || contentLength != -1 || !lowerContentType.contains("text/html")) {
				result = 50021;
			}
		} else if ("CDN_DETECTOR".equals(detector)) {
			if ((!TextUtils.isEmpty(contentType) && lowerContentType.contains("video/mp4"))
					|| (!TextUtils.isEmpty(contentType) && lowerContentType.contains("video/x-mpeg-ts"))
					|| (!TextUtils.isEmpty(contentType) && lowerContentType.contains("video/flv"))
					|| (!TextUtils.isEmpty(contentType) && lowerContentType.contains("application/octet-stream"))
					|| (!TextUtils.isEmpty(contentType) && lowerContentType.contains("video/x-flv"))) {

			} else {
				result = 50022;
			}
		}
		return result;
	}
	
	public static int checkUrl(String detector, String url) {
		int result = -1;
		
		if ("K_DETECTOR".equals(detector)) {
			// Patterns use find, so they only need to match a prefix anchored by ^, or any
			// substring when there is no ^.
			if (!matches(url, "^(http|https)://k.videoapp.example/")) {
				result = 50021;
			}
		} else if ("CDN_DETECTOR".equals(detector)) {
			if (!matches(url, "^(http|https)://[^(/|:)]+/videoapp/")
					&& !matches(url, "^(http|https)://vali.cp\\d+.ott.cibntv.net/")
					&& !matches(url, "if5ax")) {
				result = 50022;
			}
		}
		
		return result;
	}
	
	private static boolean matches(String input, String input2) {
		try {
			// The second argument is the regex; an invalid pattern is caught and counts as no
			// match.
			return Pattern.compile(input2).matcher(input).find();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	public static boolean hasError(int code) {
		return code != -1;
	}
}
