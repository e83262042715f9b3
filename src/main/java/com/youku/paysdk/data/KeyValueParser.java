package com.youku.paysdk.data;

import org.json.JSONObject;

public class KeyValueParser {
	/**
	 * Parse a string in the form of "key=value;[key1=value1;]" to JSON
	 * @param result string in the form of "key=value;[key1=value1;]"
	 * @param divider ";"
	 * @return  {"key": "value", "key1", "value1", ...}
	 */
	public static JSONObject string2JSON(String result, String divider) {
		JSONObject json = new JSONObject();
		try {
			String[] arr = result.split(divider);
			for (int i = 0; i < arr.length; i++) {
				String[] kv = arr[i].split("=");
				// The value is everything after the first '='. For example, "a=b=c" maps a to
				// "b=c". A malformed segment stops parsing, and earlier keys are kept.
				json.put(kv[0], arr[i].substring(kv[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
