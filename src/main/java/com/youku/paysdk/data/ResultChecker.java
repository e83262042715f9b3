/*
 * Reads fields from a ';'-separated key=value result string through KeyValueParser and trims one
 * character from each end of each value. isPayOk compares the trimmed resultStatus with "9000".
 */
package com.youku.paysdk.data;

import com.youku.paysdk.util.LogUtils2;

import org.json.JSONObject;

public class ResultChecker {
	private String mContent = null;

	public ResultChecker(String content) {
		mContent = content;
		LogUtils2.debug("PayManager", "ResultChecker.content:" + mContent);
	}

	public String getResultStatus() {
		String res = "";
		try {
			JSONObject JSONres = KeyValueParser.string2JSON(mContent, ";");
			res = JSONres.getString("resultStatus");
			// For example, resultStatus={9000} yields "9000". A value shorter than two characters
			// makes substring throw, so the untrimmed value is returned, and a missing key returns
			// "".
			res = res.substring(1, res.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils2.debug("PayManager", "ResultChecker.getResultStatus():" + res);
		return res;
	}

	public String getMemo() {
		String res = "";
		try {
			JSONObject JSONres = KeyValueParser.string2JSON(mContent, ";");
			res = JSONres.getString("memo");
			res = res.substring(1, res.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils2.debug("PayManager", "ResultChecker.getMemo():" + res);
		return res;
	}

	public boolean isPayOk() {
		return "9000".equals(getResultStatus());
	}
}
