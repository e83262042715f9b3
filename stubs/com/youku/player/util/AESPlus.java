package com.youku.player.util;

/**
 * Stand-in for the password cipher of the sign-in requests. Its key is in no file of the tree and the
 * sign-in server is a stand-in too, so nothing is encrypted: encrypt answers null and the request that
 * carries it fails like every sign-in here.
 */
public class AESPlus {

    public static String encrypt(String str) {
        return null;
    }
}
