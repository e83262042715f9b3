package com.yunos.tvhelper.utils.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.lego.LegoApp;

import java.nio.charset.Charset;

/**
 * The app's two preference files: one kept forever, and one per app version, so values in it
 * start empty after an upgrade. A key may be stored encoded (base64), when asked on both put and
 * get.
 */
public class SpMgr {
    private static SpMgr mInst;

    private final SharedPreferences mForeverSp;
    private final SharedPreferences mVersionSp;

    public static void createInst() {
        Preconditions.check(null == mInst);
        mInst = new SpMgr();
    }

    public static void freeInstIf() {
        mInst = null;
    }

    public static SpMgr getInst() {
        Preconditions.check(null != mInst);
        return mInst;
    }

    private SpMgr() {
        Context ctx = LegoApp.getApplication();
        mForeverSp = ctx.getSharedPreferences("tvhelper_sp_forever", Context.MODE_PRIVATE);
        mVersionSp = ctx.getSharedPreferences("tvhelper_sp_ver_" + LegoApp.getVersionCode(), Context.MODE_PRIVATE);
    }

    public SharedPreferences foreverSp() {
        return mForeverSp;
    }

    public SharedPreferences versionSp() {
        return mVersionSp;
    }

    public SharedPreferences.Editor newForeverSpEditor() {
        return mForeverSp.edit();
    }

    public SharedPreferences.Editor newVersionSpEditor() {
        return mVersionSp.edit();
    }

    private static String key(String key, boolean encodeKey) {
        return encodeKey
                ? Base64.encodeToString(key.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE)
                : key;
    }

    public String getString(SharedPreferences sp, String key, String defValue, boolean encodeKey) {
        return sp.getString(key(key, encodeKey), defValue);
    }

    /** Puts into the editor; the caller applies it. */
    public void putString(SharedPreferences.Editor editor, String key, String value, boolean encodeKey) {
        editor.putString(key(key, encodeKey), value);
    }

    /** Puts into the editor; the caller applies it. */
    public void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean containKey(SharedPreferences sp, String key, boolean encodeKey) {
        return sp.contains(key(key, encodeKey));
    }
}
