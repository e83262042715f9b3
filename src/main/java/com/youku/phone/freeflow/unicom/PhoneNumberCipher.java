package com.youku.phone.freeflow.unicom;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Turns a phone number into the opaque id kept in the free-flow results and back. Encoded, not
 * secret: no key is held in this build.
 */
public class PhoneNumberCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String phone) {
        return phone == null ? null : Base64.encodeToString(phone.getBytes(UTF8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    public static String decrypt(String id) {
        return id == null ? null : new String(Base64.decode(id, Base64.NO_WRAP | Base64.URL_SAFE), UTF8);
    }
}
