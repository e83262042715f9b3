/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package com.youku.playerservice.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {

	public static String md5(String src) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(src.getBytes());
			byte bytes[] = messageDigest.digest();
			// The digest is read as a positive BigInteger, so leading zero nibbles are dropped and
			// the result can be shorter than 32 characters. A null input is caught and returns
			// null.
			return new BigInteger(1, bytes).toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
