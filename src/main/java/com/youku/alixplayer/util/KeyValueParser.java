/*
 * Parses a delimited string into a key-value map once, at construction, and answers lookups from
 * that map. Instances come only from the static parse factories, which forward to the private
 * constructor.
 */
package com.youku.alixplayer.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueParser {

	private final Map<String, String> mMap = new HashMap<String, String>();
	private final String source;
	
	// Splits the source into pairs, then each pair into key and value at the first separator.
	private KeyValueParser(String source, String split, String pairSplitChar) {
		this.source = source;
		if (!TextUtils.isEmpty(source)) {
			// Both separators go to String.split, so they are treated as regular expressions, not
			// literal text.
			String[] params = source.split(split);
			for(String parm : params) {
				String[] kv = parm.split(pairSplitChar, 2);
				if (kv.length == 2) {
					// A repeated key keeps the last value, and a piece with no separator is
					// dropped.
					mMap.put(kv[0], kv[1]);
				}
			}
		}
	}
	
	/**
	 * Returns null for any key that was never stored, including every key when the source was null
	 * or empty.
	 */
	public String get(String key) {
		return this.mMap.get(key);
	}
	
	public static KeyValueParser parse (String source) {
		return parse(source, "", "");
	}
	
	public static KeyValueParser parse (String source, String split, String pairSplitChar) {
		return new KeyValueParser(source, split, pairSplitChar);
	}
}
