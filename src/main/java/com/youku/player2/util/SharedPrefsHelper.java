/*
 * Stores and reads arbitrary Java objects in a named private SharedPreferences file. It
 * Java-serializes each object and keeps the result as a Base64 string under a key. putObject
 * serializes through serializeToBase64 and commits, while getObject reads the string back and, if
 * present, deserializes it through deserializeFromBase64. Either helper reports a failure by
 * printing the stack trace and returning null rather than throwing.
 */
package com.youku.player2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 扩展
 *
 */
public class SharedPrefsHelper {

    /***
     * 将java对象序列化存入SharedPreferences
     */
    @SuppressWarnings("unused")
    private static String serializeToBase64(Object value) {
        // Returned on every failure path, so callers see null instead of an exception.
        final String ERROR = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR;
        }
        String encoded = null;
        try {
            oos.writeObject(value);
            // Base64.DEFAULT inserts line breaks into long output; deserializeFromBase64 decodes
            // with the same flag.
            encoded = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
            return encoded;
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR;
        }
    }

    /***
     * SharedPreferences存储的数据反序列化为java对象
     */
    @SuppressWarnings("unused")
    private static Object deserializeFromBase64(String encoded) {
        // encoded must not be null; getObject checks this first. A malformed Base64 string throws
        // here, outside the try, so the exception reaches the caller.
        byte[] mobileBytes = Base64.decode(encoded.getBytes(), Base64.DEFAULT);

        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            // ClassNotFoundException and stream errors are caught below and turn into a null
            // result.
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把Object存储到SharedPreferences中
     *
     * @param name 文件名称
     * @param value  要保存的数据
     */
    @SuppressWarnings("unused")
    public static void putObject(String name, String key, Object value) {
        SharedPreferences.Editor editor = AppInfoProvider2.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // The value must be Serializable for the write to succeed; on failure null is passed,
        // which SharedPreferences treats as removing the key.
        editor.putString(key, serializeToBase64(value));
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    /**
     * 得到Object类
     */
    @SuppressWarnings("unused")
    public static Object getObject(String name, String key) {
        String tmp = AppInfoProvider2.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
        // A missing key gives null, the same result as a failed deserialization.
        if (tmp != null)
            return deserializeFromBase64(tmp);
        else
            return null;
    }
}
