package com.youku.arch.util;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a JSON config (e.g. android.resource://package/raw/name) and binds it to the given class;
 * null when it can't be opened or parsed.
 */
public class ConfigParser<T> {

    public T parse(Context context, Uri uri, Class<T> clazz) {
        if (context == null || uri == null || clazz == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return JSON.parseObject(out.toString("UTF-8"), clazz);
        } catch (Throwable e) {
            LogUtils2.e("OneArch.ConfigParser", "parse " + uri + " failed: " + e);
            return null;
        }
    }
}
