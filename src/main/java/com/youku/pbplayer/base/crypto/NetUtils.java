/*
 * Static helpers that keep no state. One returns the MD5 hex digest of a string. The other two are
 * connectivity checks that read the ConnectivityManager from the given Context.
 */
package com.youku.pbplayer.base.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yc.foundation.util.Logger2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetUtils {

    /**
     * Returns 32 lowercase hex characters, two per digest byte. If MD5 is unavailable, the
     * exception is logged and the empty initial value is returned.
     */
    public static String md5(String data) {
        String ret = "";
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            instance.update(data.getBytes());
            byte[] a = instance.digest();
            StringBuffer sb = new StringBuffer();
            byte aByte;
            for (int i = 0; i < a.length; i++) {
                aByte = a[i];

                String s = Integer
                        .toHexString(0xFF & aByte);
                // Pads single digits: byte 0x0a gives "a", which becomes "0a" and keeps every byte
                // at two characters.
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            ret = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            Logger2.error("Utils.md5()", e);
        }
        return ret;
    }

    /*
     *
     * @return True if the Network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Logger2.debug("NetWorkState", "Unavailabel");
            return false;
        } else {
            // Returns true on the first network in the CONNECTED state. Networks that are only
            // connecting or suspended do not count.
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        Logger2.debug("NetWorkState", "Availabel");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWifi(Context context ) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked; with no active network the result is false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 判断是否是wifi 网络
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }
}
